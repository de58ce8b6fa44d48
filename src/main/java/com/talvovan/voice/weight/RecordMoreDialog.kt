/*
 * Bottom sheet of actions for a recording. Cut, share, delete, translate and to-text each pass the
 * dialog to a listener set through chainable setters, and the cancel button closes it. onCreate
 * inflates the layout, anchors the window full-width at the bottom with an animation, and wires
 * the views. Listeners are read at click time, so they can still be set after newInstance has
 * already shown the dialog.
 */
package com.talvovan.voice.weight

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.talvovan.voice.R

class RecordMoreDialog(context: Context) :
    Dialog(context, R.style.dialog) {

    private var cutListener: OnItemClickListener? = null
    private var shareListener: OnItemClickListener? = null
    private var deleteListener: OnItemClickListener? = null
    private var translateListener: OnItemClickListener? = null
    private var toTextListener: OnItemClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_record_more_layout)


        // Order matters: setCanceledOnTouchOutside(true) also turns cancelable back on when it was
        // off, so back press cancels as well.
        setCancelable(false)
        setCanceledOnTouchOutside(true)

        val window = window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.dialogAnim)
        }


        // Safe calls skip any id absent from the layout, and the action buttons leave dismissing
        // to their listeners.
        findViewById<TextView>(R.id.btn_cut)?.setOnClickListener {
            cutListener?.onClick(this@RecordMoreDialog)
        }

        findViewById<TextView>(R.id.btn_share)?.setOnClickListener {
            shareListener?.onClick(this@RecordMoreDialog)
        }

        findViewById<TextView>(R.id.btn_delete)?.setOnClickListener {
            deleteListener?.onClick(this@RecordMoreDialog)
        }

        findViewById<TextView>(R.id.btn_translate)?.setOnClickListener {
            translateListener?.onClick(this@RecordMoreDialog)
        }

        findViewById<TextView>(R.id.btn_to_text)?.setOnClickListener {
            toTextListener?.onClick(this@RecordMoreDialog)
        }

        // Of the buttons, only this one dismisses from inside the dialog, and it notifies no
        // listener.
        findViewById<TextView>(R.id.btn_cancel)?.setOnClickListener {
            dismiss()
        }


    }

    interface OnItemClickListener {
        fun onClick(dialog: RecordMoreDialog)
    }

    fun setTranslateOnClickListener(listener: OnItemClickListener): RecordMoreDialog{
        this.translateListener = listener
        return this
    }


    fun setCutOnClickListener(listener: OnItemClickListener): RecordMoreDialog{
        this.cutListener = listener
        return this
    }

    fun setShareOnClickListener(listener: OnItemClickListener): RecordMoreDialog{
        this.shareListener = listener
        return this
    }

    fun setDeleteOnClickListener(listener: OnItemClickListener): RecordMoreDialog{
        this.deleteListener = listener
        return this
    }

    fun setToTextOnClickListener(listener: OnItemClickListener): RecordMoreDialog{
        this.toTextListener = listener
        return this
    }

    companion object{
        /**
         * Shows before returning, so setters chained on the result act on the live dialog.
         */
        fun newInstance(context: Context): RecordMoreDialog{
            val dialog = RecordMoreDialog(context)
            dialog.show()
            return dialog
        }
    }
}
