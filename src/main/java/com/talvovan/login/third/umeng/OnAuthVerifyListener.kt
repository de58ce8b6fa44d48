/*
 * Callbacks reporting user cancel, or a token string on success and a UMTokenRet on failure.
 */
package com.talvovan.login.third.umeng

import com.umeng.umverify.model.UMTokenRet

interface OnAuthVerifyListener {
    fun onUserCancel()
    fun onGetTokenSuccess(token: String)
    fun onGetTokenFail(umTokenRet: UMTokenRet)
}
