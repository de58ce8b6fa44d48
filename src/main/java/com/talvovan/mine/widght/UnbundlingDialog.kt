/*
 * A confirmation dialog built in a fluent style: each setter stores a value in a field and returns
 * the dialog. onCreate inflates the layout, sets the window to 80% of the screen width, wires both
 * buttons and calls initData to copy the fields into the views. Dialog runs onCreate once, when
 * the dialog is first created or shown, so text set after that never reaches the views. Listeners
 * still work when set later, because the buttons read them at click time.
 */
package com.talvovan.mine.widght

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.donkingliang.imageselector.view.ClipImageView
import com.talvovan.mine.R

class UnbundlingDialog(context: Context): Dialog(context, R.style.dialog) {

    /**
     * The lazy views must not be read before setContentView in onCreate, since the first lookup is
     * cached.
     */
    private val ivCareful: ImageView by lazy { findViewById<ImageView>(R.id.iv_careful) }
    private val tvTitle: TextView by lazy { findViewById<TextView>(R.id.tv_title) }
    private val tvContent: TextView by lazy { findViewById<TextView>(R.id.tv_content) }
    private val tvCancelTips: TextView by lazy { findViewById<TextView>(R.id.tv_cancel_tips) }
    private val btnCancel: TextView by lazy { findViewById<TextView>(R.id.btn_cancel) }
    private val btnSure: TextView by lazy { findViewById<TextView>(R.id.btn_sure) }
    /**
     * An empty string means "keep the layout's text"; initData skips empty values.
     */
    private var title: String = ""
    private var tips: String = ""
    private var positiveText: String = ""
    private var negativeText: String = ""
    private var content: SpannableString? = null
    private var negativeListener: OnClickListener? = null
    private var positiveListener: OnClickListener? = null
    private var isShowTitleFlag: Boolean = false

    /**
     * As a fun interface it accepts a lambda; it receives the dialog, and the buttons never
     * dismiss it themselves.
     */
    fun interface OnClickListener {
        fun onClick(dialog: UnbundlingDialog)
    }

    private fun initData() {
        if (title.isNotEmpty()) tvTitle.text = title
        if (isShowTitleFlag) ivCareful.visibility = View.VISIBLE
        // Null or empty content leaves the layout's text in place.
        if (content?.isNotEmpty() == true) {
            tvContent.text = content
            // LinkMovementMethod makes clickable spans in the content respond to taps.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
        }
        if (tips.isNotEmpty()) {
            tvCancelTips.visibility = View.VISIBLE
            tvCancelTips.text = tips
        }
        if (positiveText.isNotEmpty()) btnSure.text = positiveText
        if (negativeText.isNotEmpty()) btnCancel.text = negativeText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_unbundling)
        // For example, a width of 1080 px from getScreenWidth gives 864 px; the height wraps the
        // content.
        window?.setLayout((ClipImageView.getScreenWidth(context) * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        btnCancel.setOnClickListener { negativeListener?.onClick(this) }
        btnSure.setOnClickListener { positiveListener?.onClick(this) }
        initData()
    }

    fun setTitle(title: String): UnbundlingDialog {
        this.title = title
        return this
    }

    fun setContent(content: SpannableString): UnbundlingDialog {
        this.content = content
        return this
    }

    fun setContent(content: String): UnbundlingDialog {
        // A plain string is wrapped without spans, so it shows no links.
        this.content = SpannableString(content)
        return this
    }


    fun setTips(tips: String): UnbundlingDialog{
        this.tips = tips
        return this
    }

    /**
     * 按钮文字
     * @param text String
     * @param listener OnClickListener
     * @return UnbundlingDialog
     */
    fun setNegativeButton(text: String, listener: OnClickListener): UnbundlingDialog {
        negativeText = text
        negativeListener = listener
        return this
    }

    fun setPositiveButton(text: String, listener: OnClickListener): UnbundlingDialog {
        positiveText = text
        positiveListener = listener
        return this
    }

    fun setTitleFlag(isShow: Boolean): UnbundlingDialog {
        this.isShowTitleFlag = isShow
        return this
    }

    companion object {
        fun newInstance(context: Context): UnbundlingDialog{
            return UnbundlingDialog(context)
        }
    }

}
