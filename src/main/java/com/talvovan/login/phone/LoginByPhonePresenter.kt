/*
 * Runs the phone-login screen's two network calls on an IO thread and delivers their results on
 * the main thread to the fragment held in mView. getCode sends the number to the API base URL and,
 * on success, calls getYzmSuccessed, or toasts the failure message. getModels fetches models from
 * the cloud base URL and passes its result list to showModels.
 */
package com.talvovan.login.phone

import android.app.Activity
import com.talvovan.base.common.entity.Models
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.YUN_BASE_URL
import com.talvovan.base.utils.showShortToast
import com.talvovan.base.utils.versionCode
import com.talvovan.login.api.LoginService
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class LoginByPhonePresenter(val activity: Activity) : BasePresenter<LoginByPhoneFragment>() {

    //获取验证码
    fun getCode(moblie: String) {

        // The response map is never read, so any success leads to navigation; mView?. skips the
        // call when no view is attached.
        HttpHelper.create(LoginService::class.java, API_BASE_URL).getCode(moblie)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : RxSubscriber<HashMap<String, String>>(activity) {
            override fun onSuccess(t: HashMap<String, String>?) {
                mView?.getYzmSuccessed()
            }

            override fun onFailure(msg: String, code: Int) {
                msg.showShortToast()
            }
        })

    }

    fun getModels()  {
        // The app's version code is sent as text along with the platform name.
        HttpHelper.create(LoginService::class.java, YUN_BASE_URL).getModels("YOUR_APP_ID","android", versionCode.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : RxSubscriber<Models>(activity) {
            override fun onSuccess(t: Models?) {
                t?.let {
                   mView?.showModels(it.result)
                }
            }

            // A failed request is ignored, so the fragment keeps isMustSelected at false and the
            // agreement checkbox is not required.
            override fun onFailure(msg: String, code: Int) {
            }
        })
    }

}
