/*
 * Builds toasts whose view is a centered, white 14sp TextView on a drawable background, then shows
 * them for the short or long duration. Each show helper creates a new Toast on every call.
 */
package com.talvovan.base.utils

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.talvovan.base.BaseApplication
import com.talvovan.base.R

fun createToast(content: String?): Toast {

    val toast = Toast(BaseApplication.context)

    val textView = TextView(BaseApplication.context)

    // Padding values are raw pixels, not dp, so the visual spacing changes with screen density.
    textView.setPadding(40, 20, 40, 20)

    textView.setBackgroundResource(R.drawable.shape_toast_bg)

    textView.textSize = 14.0f

    textView.setTextColor(Color.parseColor("#FFFFFF"))

    textView.gravity = Gravity.CENTER

    toast.view = textView

    textView.text = content

    return toast
}

fun showShortToast(content: String) {
    createToast(content).apply {
        duration = Toast.LENGTH_SHORT
    }.show()
}

fun showToast(content: String) {
    createToast(content).apply {
        duration = Toast.LENGTH_LONG
    }.show()
}
