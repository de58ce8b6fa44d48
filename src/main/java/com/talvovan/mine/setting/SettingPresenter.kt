/*
 * Checks for an app update by sending the current versionCode to the MineService upgrade endpoint
 * at YUN_BASE_URL. The request runs on the IO scheduler and its answer is delivered on the main
 * thread. The result is passed to the view's upgrade() method. A failure passes null, so it looks
 * the same as having no update, and a successful reply with a null body tells the view nothing.
 */
package com.talvovan.mine.setting

import android.app.Activity

import com.talvovan.base.common.entity.Updata
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.YUN_BASE_URL
import com.talvovan.base.utils.versionCode
import com.talvovan.mine.api.MineService
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingPresenter(val activity: Activity) : BasePresenter<SettingActivity>() {

    fun checkAndUpdate() {
        HttpHelper.create(MineService::class.java, YUN_BASE_URL)
                .upgrade(versionCode.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<Updata>(activity) {
                    override fun onFailure(msg: String, code: Int) {
                        mView?.upgrade(null)
                    }

                    override fun onSuccess(t: Updata?) {
                        if (t != null) {
                            mView?.upgrade(t.result)
                        }
                    }
                })
    }

}
