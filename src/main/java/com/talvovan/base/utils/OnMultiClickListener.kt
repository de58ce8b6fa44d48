/*
 * Click listener that drops any click coming less than one second after the last accepted click.
 * Subclasses handle accepted clicks in onMultiClick.
 */
package com.talvovan.base.utils

import android.view.View

abstract class  OnMultiClickListener : View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private val MIN_CLICK_DELAY_TIME = 1000
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // With clicks at t, t+600 and t+1000 ms, the second is dropped and does not move
        // lastClickTime, so the third passes.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onMultiClick(v)
        }
    }

    abstract fun onMultiClick(v: View?)
}
