/*
 * Shows a dialog with cancel and confirm buttons and forwards each tap to a listener that the
 * caller registers through chainable setters. Listeners live in fields and are read only when a
 * button is tapped, so they can be set before or after show(). Nothing here dismisses the dialog,
 * so a button with no listener does nothing and the dialog stays open.
 */
package com.talvovan.base.weight

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button

import com.talvovan.base.R

class PermissionDialog (context: Context) : Dialog(context, R.style.dialog){
    private var positiveListener: OnClickListener? = null
    private var negativeListener: OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        // WRAP_CONTENT for both width and height, so the dialog sizes to its layout; this must
        // follow setContentView.
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The back key and taps outside cannot close it, so only code in the button listeners can
        // close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        init()
    }

    /**
     * Reads the pixel width from the display metrics of the passed context, not from this dialog's
     * own context.
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * Must run after setContentView, because both buttons are looked up in the inflated layout.
     */
    private fun init() {
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            negativeListener?.onClick(this)
        }

        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            positiveListener?.onClick(this)
        }
    }

    /**
     * Returns this so calls chain, e.g.
     * PermissionDialog(ctx).setNegativeButton(a).setPositiveButton(b); a second call replaces the
     * earlier listener.
     */
    fun setNegativeButton(listener: OnClickListener): PermissionDialog {
        negativeListener = listener
        return this
    }

    fun setPositiveButton(listener: OnClickListener): PermissionDialog {
        positiveListener = listener
        return this
    }

    /**
     * Receives the dialog itself so the listener can dismiss it.
     */
    interface OnClickListener {
        fun onClick(dialog: PermissionDialog)
    }
}
