/*
 * Contract for a third-party login: start it and register a completion callback.
 */
package com.talvovan.login.third

interface IThirdLogin {

    fun login()

    fun registerCallBack(callBack: () -> Unit)


}
