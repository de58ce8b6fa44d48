package com.talvovan.network.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * One modal progress spinner at a time, on the given screen.
 */
object LoadingDialog {
    private var dialog: Dialog? = null

    fun showLoading(context: Context?) {
        if (context == null || isShow()) return
        dialog = Dialog(context).apply {
            requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(context))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            show()
        }
    }

    fun cancelLoading() {
        runCatching { dialog?.dismiss() }
        dialog = null
    }

    fun isShow(): Boolean = dialog?.isShowing == true
}
