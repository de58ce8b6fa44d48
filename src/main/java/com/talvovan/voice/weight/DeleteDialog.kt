/*
 * Confirmation dialog with an optional title and two buttons whose labels and handlers are stored
 * through chainable setters. On first show, onCreate inflates the layout, sizes the window, blocks
 * cancelling, copies the stored texts into the views and wires the buttons. Texts are read only
 * once there, but listeners are looked up on each click, so after showing only the listeners can
 * still change.
 */
package com.talvovan.voice.weight

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.talvovan.voice.R

class DeleteDialog(context: Context) :
    Dialog(context, R.style.dialog) {

    /**
     * Lazy keeps the first lookup, so these views must not be touched before setContentView runs
     * in onCreate.
     */
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_title_agreement_dialog) }
    private val btnDisagree by lazy { findViewById<Button>(R.id.btn_disagree) }
    private val btnAgree by lazy { findViewById<Button>(R.id.btn_agree) }

    val mContext = context

    var title = ""
    var content = ""
    var agreeBtnText = ""
    var disagreeBtnText = ""
    var contentSpanned: SpannableString? = null
    var contentSize = 0

    private var positiveListener: OnClickListener? = null
    private var negativeListener: OnClickListener? = null


    /**
     * An empty title hides the title view entirely, while empty button texts leave the labels that
     * the layout defines.
     */
    private fun initData() {
        if (title.isNotEmpty()) {

            tvTitle.text = title
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
        }

        if (agreeBtnText.isNotEmpty())
            btnAgree.text = agreeBtnText

        if (disagreeBtnText.isNotEmpty())
            btnDisagree.text = disagreeBtnText
    }

    private fun initListener() {
        // Neither button dismisses the dialog, so a listener or the caller has to call dismiss.
        btnAgree.setOnClickListener {
            positiveListener?.onClick(this@DeleteDialog)
        }

        btnDisagree.setOnClickListener {
            negativeListener?.onClick(this@DeleteDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete)

        val windowManager =
            mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        // Dialog takes four fifths of the screen width
        val dialogWidth = display.width * 4 / 5
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide display gives
        // 864.
        window?.setLayout(
            dialogWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // With both off, back press and outside taps leave the dialog open.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initData()
        initListener()
    }

    interface OnClickListener {
        fun onClick(dialog: DeleteDialog)
    }

    fun setPositiveButton(listener: OnClickListener) :DeleteDialog{
        this.positiveListener = listener
        return this
    }

    fun setNegativeButton(listener: OnClickListener) :DeleteDialog{
        this.negativeListener = listener
        return this
    }

    /**
     * Only stores the text for initData and does not go through Dialog's own title handling.
     */
    fun setTitle(title: String) : DeleteDialog{
        this.title = title
        return this
    }

    fun setNegativeButton(text: String, listener: OnClickListener): DeleteDialog{
        this.negativeListener = listener
        this.disagreeBtnText = text
        return this
    }

    fun setPositiveButton(text: String, listener: OnClickListener): DeleteDialog{
        this.positiveListener = listener
        this.agreeBtnText = text
        return this
    }

    companion object{
        /**
         * Unlike RecordMoreDialog.newInstance, this does not show the dialog, which leaves room to
         * configure it first.
         */
        fun newInstance(context: Context): DeleteDialog {
            return DeleteDialog(context)
        }
    }

}
