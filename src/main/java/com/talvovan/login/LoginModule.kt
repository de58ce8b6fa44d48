/*
 * Module entry point: init only starts the third-party auth SDK through AuthVerifyManger.
 */
package com.talvovan.login

import com.talvovan.login.third.umeng.AuthVerifyManger

object LoginModule {

    fun init() {

        //友盟初始化
        AuthVerifyManger.initUmeng()
    }


}
