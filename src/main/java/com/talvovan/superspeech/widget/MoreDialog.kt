/*
 * Shows a full-width action sheet at the bottom of the screen with rename, share, delete and
 * cancel entries. newInstance shows the dialog at once, which runs onCreate to inflate the layout,
 * position the window and attach click handlers. The chained setters store listeners that are read
 * at click time, so setting them after newInstance returns still takes effect. Cancel dismisses
 * the dialog itself, while the other entries leave closing to their listener.
 */
package com.talvovan.superspeech.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.talvovan.superspeech.R

class MoreDialog(context: Context) : Dialog(context, R.style.dialog) {

    companion object {
        fun newInstance(context: Context): MoreDialog {
            return MoreDialog(context).apply {
                show()
            }
        }
    }

    interface OnItemClickListener {
        fun onClick(dialog: MoreDialog)
    }

    private var renameListener: OnItemClickListener? = null
    private var shareListener: OnItemClickListener? = null
    private var deleteListener: OnItemClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_more_layout)
        setCancelable(false)
        // A touch outside the sheet closes it.
        setCanceledOnTouchOutside(true)
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.dialogAnim)
        }
        // If the layout lacks one of these IDs, the safe call skips it, and that entry gets no
        // handler.
        findViewById<TextView>(R.id.btn_rename)?.run {
            setOnClickListener {
                renameListener?.onClick(this@MoreDialog)
            }
        }
        findViewById<TextView>(R.id.btn_share)?.run {
            setOnClickListener {
                shareListener?.onClick(this@MoreDialog)
            }
        }
        findViewById<TextView>(R.id.btn_delete)?.run {
            setOnClickListener {
                deleteListener?.onClick(this@MoreDialog)
            }
        }
        findViewById<TextView>(R.id.btn_cancel)?.run {
            setOnClickListener {
                this@MoreDialog.dismiss()
            }
        }
    }

    /**
     * Can be called after the dialog is shown, because the click handler reads this field on each
     * tap.
     */
    fun setRenameOnClickListener(listener: OnItemClickListener): MoreDialog {
        this.renameListener = listener
        return this
    }

    fun setShareOnClickListener(listener: OnItemClickListener): MoreDialog {
        this.shareListener = listener
        return this
    }

    fun setDeleteOnClickListener(listener: OnItemClickListener): MoreDialog {
        this.deleteListener = listener
        return this
    }

}
