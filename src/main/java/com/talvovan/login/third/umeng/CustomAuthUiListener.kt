/*
 * Callbacks the custom auth page fires for its extra login icons and privacy checkbox.
 */
package com.talvovan.login.third.umeng

interface CustomAuthUiListener {
    /**
     * 微信
     */
    fun onWxClick()

    /**
     * QQ
     */
    fun onQQClick()

    /**
     * 其他手机号
     */
    fun onPhoneClick()

    /**
     * 复选框
     */
    fun onCheckBox(isChecked: Boolean)
}
