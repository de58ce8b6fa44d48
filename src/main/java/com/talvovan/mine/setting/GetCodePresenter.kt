/*
 * Builds a MineService client for API_BASE_URL and runs its two old-number calls. Each call is
 * subscribed on the io scheduler and observed on the main thread, so its callbacks can touch
 * views. Results reach the screen through mView, and the constructor's activity is handed to each
 * RxSubscriber.
 */
package com.talvovan.mine.setting

import com.talvovan.base.common.entity.BindResult
import com.talvovan.base.common.entity.Session
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.showToast
import com.talvovan.mine.api.MineService
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetCodePresenter(val activity: GetCodeActivity) : BasePresenter<GetCodeActivity>() {

    val api: MineService = HttpHelper.create(MineService::class.java, API_BASE_URL)

    fun getCode() {
        // If getOldMobileCode returns null, the safe calls skip subscribing, so no request is sent
        // and no callback fires.
        api.getOldMobileCode()?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<BindResult>(activity) {
                override fun onSuccess(t: BindResult?) {
                    // A null body is dropped without a toast.
                    if (t != null) {
                        if (t.success) {
                            mView?.getCodeSuccess()
                        } else {
                            "获取验证码失败".showToast()
                        }
                    }
                }

                override fun onFailure(msg: String, code: Int) {
                    msg.showToast()
                }
            })
    }

    fun verificationOldMobile(code: String) {
        api.verificationOldMobile(code)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<Session>(activity) {
                override fun onSuccess(t: Session?) {
                    if (t != null) {
                        // Any non-null Session is passed on, even one with an empty id, because
                        // verificationSuccess performs the emptiness check.
                        mView?.verificationSuccess(t.sessionId)
                    }
                }

                override fun onFailure(msg: String, code: Int) {
                    msg.showToast()
                }
            })
    }
}
