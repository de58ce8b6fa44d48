/*
 * Presenter for the bind page. It builds a LoginService at construction and exposes getCode, which
 * picks the scene from the change flag. The request runs on an io thread, and results come back on
 * the main thread. Failures are logged and shown as a toast, while a non-null result is handed to
 * the fragment's onSuccess if the view is still attached.
 */
package com.talvovan.login.bind

import android.app.Activity

import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.showShortToast
import com.talvovan.login.api.LoginService
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 * 绑定手机号
 */
class BindPhonePresenter(val activity: Activity) : BasePresenter<BindPhoneFragment>() {

    /**
     * Created once per presenter, with the base URL from API_BASE_URL.
     */
    val api: LoginService = HttpHelper.create(LoginService::class.java, API_BASE_URL)

    /**
     * @param moblie 手机号
     * @param isChangeMobile 是否是修改手机号 true->修改 false->绑定
     */
    fun getCode(moblie: String, isChangeMobile: Boolean) {
        // true maps to change_new_mobile; false sends the default scene.
        api.getCode(moblie, if (isChangeMobile) "change_new_mobile" else "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<HashMap<String, String>>(activity) {
                    override fun onFailure(msg: String, code: Int) {
                        Logger.e("code$code")
                        showShortToast(msg)
                    }

                    // A null result, or a detached view, means nothing moves to the verify page.
                    override fun onSuccess(result: HashMap<String, String>?) {
                        if (result != null) {
                            view?.onSuccess(result)
                        }
                    }
                })
    }

}
