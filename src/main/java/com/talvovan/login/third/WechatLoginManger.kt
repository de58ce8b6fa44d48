/*
 * Another shared IThirdLogin instance whose login and callback registration bodies are empty.
 */
package com.talvovan.login.third

object WechatLoginManger : IThirdLogin {
    override fun login() {
        //微信登录 申请
    }

    override fun registerCallBack(callBack: () -> Unit) {
    }

}
