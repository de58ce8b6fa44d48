/*
 * Sends the verification-code requests of the login flow through one LoginService: asking for a
 * code, logging in with mobile and code, and rebinding the account to a new mobile. Each call
 * works on the io scheduler, answers on the Android main thread, and reports to the attached
 * VerifyCodeFragment. Server failures become toasts. A successful login stores user info and token
 * before the view is told.
 */
package com.talvovan.login.verify

import android.app.Activity
import com.talvovan.base.common.entity.BindResult
import com.talvovan.base.common.entity.LoginData
import com.talvovan.base.common.saveUserInfo
import com.talvovan.base.common.saveUserToken
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.showShortToast
import com.talvovan.base.utils.showToast
import com.talvovan.login.api.LoginService
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VerifyCodePresenter(val activity: Activity) : BasePresenter<VerifyCodeFragment>() {
    /**
     * Built once per presenter and reused by every request below.
     */
    private val api: LoginService = HttpHelper.create(LoginService::class.java,API_BASE_URL)

    fun getCode(moblie: String,isChangeMobile : Boolean) {
        // An empty scene is sent when not changing the mobile number, so the request always carries
        // a scene value.
        api.getCode(moblie, if (isChangeMobile) "change_new_mobile" else "")
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<HashMap<String, String>>(activity) {
                override fun onFailure(msg: String, code: Int) {
                    showShortToast(msg)
                }

                override fun onSuccess(t: HashMap<String, String>?) {
                   // The response map is ignored; only the fact of success reaches the view.
                   view?.onSuccess()
                }

            })
    }

    fun loginByMobile(moblie: String, code: String,socialUnionId : String) {
        val map = HashMap<String, String>()
        map["mobile"] = moblie
        map["code"] = code
        // socialUnionId is sent only when EmptyUtil.isNotEmpty accepts it, so an empty id gives a
        // map holding just mobile and code.
        if (EmptyUtil.isNotEmpty(socialUnionId)) {
            map["socialUnionId"] = socialUnionId
        }
        api.loginByMobile(map)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<LoginData?>(activity) {
                override fun onFailure(msg: String, code: Int) {
                    showShortToast(msg)
                }

                override fun onSuccess(t: LoginData?) {
                      // A null body counts as neither success nor failure: nothing is saved and
                      // the view gets no callback.
                      if (t != null) {
                          // User and token are saved before loginSuccess, so storage is already
                          // updated when the view reacts.
                          saveUserInfo(t.user)
                          saveUserToken(t.token)
                          view?.loginSuccess()
                      }
                }

            })
    }

    fun changeMobile(map: HashMap<String, String>) {
        api.changeMobile(map)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<BindResult?>(activity) {
                override fun onFailure(msg: String, code: Int) {
                    msg.showToast()
                }

                override fun onSuccess(t: BindResult?) {
                   t?.let {
                       // The server can answer without a transport error yet report success false;
                       // that case shows a fixed toast instead of calling changeSuccess, and a
                       // null result does nothing.
                       if (it.success) {
                           view?.changeSuccess()
                       }else {
                           "换绑手机失败".showToast()
                       }
                   }
                }
            })
    }
}
