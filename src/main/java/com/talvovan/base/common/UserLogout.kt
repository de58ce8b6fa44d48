/*
 * Logs out by setting the login and VIP flags to false, the token to empty and the user to null.
 */
package com.talvovan.base.common

import com.talvovan.base.utils.SpHelper

fun logout() {
    SpHelper.put(Constant.SP_KEY_IS_LOGIN, false)
    saveUserToken("")
    saveUserInfo(null)
    SpHelper.put(Constant.SP_KEY_IS_VIP, false)
}
