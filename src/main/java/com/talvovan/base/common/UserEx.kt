/*
 * Stores the user as JSON under SP_KEY_USER and parses it back to UserData. The token is stored as
 * a plain string under SP_KEY_TOKEN.
 */
package com.talvovan.base.common

import com.talvovan.base.SP_KEY_TOKEN
import com.talvovan.base.SP_KEY_USER
import com.talvovan.base.common.entity.UserData
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.utils.objFromJsonStr
import com.talvovan.base.utils.toJsonStr

fun getUserInfo(): UserData? {
    return objFromJsonStr(SpHelper.get(SP_KEY_USER), UserData::class.java)
}

fun getUserToken(): String {
    return SpHelper.get(SP_KEY_TOKEN)
}

fun saveUserInfo(userInfoBean: UserData?) {
    SpHelper.put(SP_KEY_USER, userInfoBean.toJsonStr())
}

fun saveUserToken(token: String) {
    SpHelper.put(SP_KEY_TOKEN, token)
}
