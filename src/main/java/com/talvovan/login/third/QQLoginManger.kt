/*
 * Single shared IThirdLogin instance; both methods have empty bodies and return immediately.
 */
package com.talvovan.login.third

object QQLoginManger : IThirdLogin {
    override fun login() {
    }

    override fun registerCallBack(callBack: () -> Unit) {
    }
}
