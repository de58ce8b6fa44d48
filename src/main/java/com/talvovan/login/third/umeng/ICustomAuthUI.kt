/*
 * Contract for a class that styles a UMVerifyHelper page and later releases it.
 */
package com.talvovan.login.third.umeng

import com.umeng.umverify.UMVerifyHelper

interface ICustomAuthUI {
    fun configAuthPage(helper: UMVerifyHelper)
    fun release()
}
