/*
 * Requests config data for the about screen on the io scheduler. On the main thread it passes a
 * non-null result to AboutUsActivity.setConfig, which stores its qqKey for the contact entry.
 * onFailure does nothing here, so the activity keeps its initial key when the request fails.
 */
package com.talvovan.mine.about

import com.talvovan.base.common.entity.ConfigData
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.mine.api.MineService
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AboutUsPresenter(val activity: AboutUsActivity) : BasePresenter<AboutUsActivity>() {


    fun getConfigParams(){
        // A new MineService is created on every call.
        HttpHelper.create(MineService::class.java, API_BASE_URL)
            .getConfigParams()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<ConfigData?>(activity) {
                override fun onFailure(msg: String, code: Int) {

                }

                override fun onSuccess(data: ConfigData?) {
                      data?.let {
                          view?.setConfig(it)
                      }
                }

            })
    }
}
