/*
 * Sends OneKeyFragment's two login requests through LoginService. Each request runs on the IO
 * scheduler and delivers its result on the main thread. onKeyLogin exchanges the one-key token,
 * saves the user and token, then calls loginSuccess. loginByUmeng posts the social profile fields
 * and passes the response to onSuccessByUmeng. Failures only show a toast.
 */
package com.talvovan.login.onekey

import android.app.Activity
import com.talvovan.base.common.entity.LoginData
import com.talvovan.base.common.entity.LoginDataSocialSub
import com.talvovan.base.common.saveUserInfo
import com.talvovan.base.common.saveUserToken
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.showShortToast
import com.talvovan.base.utils.showToast
import com.talvovan.login.api.LoginService
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OneKeyPresenter(val context: Activity) : BasePresenter<OneKeyFragment>() {

    /**
     * One service instance per presenter, built from API_BASE_URL.
     */
    private val api = HttpHelper.create<LoginService>(LoginService::class.java, API_BASE_URL)

    fun onKeyLogin(token: String) {
        api.onKeyLogin(token)
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<LoginData?>(context) {
                // A null body does nothing: nothing is saved, no toast is shown and the view is
                // not told.
                override fun onSuccess(t: LoginData?) {
                    if (t != null) {
                        saveUserInfo(t.user)
                        saveUserToken(t.token)
                        mView?.loginSuccess()
                    }
                }

                override fun onFailure(msg: String, code: Int) {
                    showToast(msg)
                }
            })
    }

    /**
     * The four values are sent as one string map under the keys uid, socialType, name and iconurl.
     */
    fun loginByUmeng( uid : String,socialType : String,name : String,iconurl : String) {
        val hashMap = HashMap<String, String>()
        hashMap["uid"] = uid
        hashMap["socialType"] = socialType
        hashMap["name"] = name
        hashMap["iconurl"] = iconurl
        api.loginByUmeng(hashMap)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<LoginDataSocialSub?>(context) {
                override fun onSuccess(t: LoginDataSocialSub?) {
                    if (t != null) {
                        // mView is null-checked, so a result that arrives after the view is gone
                        // is dropped.
                        mView?.onSuccessByUmeng(t)
                    }
                }

                // The message is shown to the user, and the numeric code is only logged.
                override fun onFailure(msg: String, code: Int) {
                    showShortToast(msg)
                    Logger.e("code" + code.toString())
                }
            })
    }

}
