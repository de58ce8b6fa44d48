/*
 * Fetches the two remote payloads ToolsFragment needs and delivers them to it on the main thread.
 * Each request creates a MainService client for a base URL, subscribes on the io scheduler and
 * observes on the main thread. On success it calls the view through mView?, which skips the
 * callback when no view is set. getAd feeds setAd and getBanner feeds setPosTab.
 */
package com.talvovan.superspeech.page.tools

import android.app.Activity
import com.talvovan.base.common.entity.PopupData
import com.talvovan.base.common.entity.PosTabResult
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.YUN_BASE_URL
import com.talvovan.base.utils.showToast
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import com.talvovan.superspeech.api.MainService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ToolsPresenter : BasePresenter<ToolsFragment>() {
    /**
     * Requests ad position 3, the same slot the fragment's AdDialog uses. Failures are ignored, so
     * a failed request just means no dialog.
     */
    fun getAd(activity: Activity) {
        HttpHelper.create(
            MainService::class.java, API_BASE_URL
        )
            .getAd(3)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscriber<PopupData?>(activity, false) {
                override fun onFailure(msg: String, code: Int) {
                }

                override fun onSuccess(t: PopupData?) {
                    if (t != null) {
                        mView?.setAd(t.popup)
                    }
                }
            })
    }

    /**
     * Sends {"tabPosJson": [7]}, and the fragment reads the "7" key of the result, so the two
     * values must change together. Unlike getAd, a failure here is shown as a toast.
     */
    fun getBanner(activity: Activity) {
        val starIds = ArrayList<Int>()
        starIds.add(7)
        val params: HashMap<String, ArrayList<Int>> = HashMap()
        params["tabPosJson"] = starIds
        HttpHelper.create(
            MainService::class.java,
            YUN_BASE_URL
        )
            .getTabPos("YOUR_APP_ID", params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscriber<PosTabResult?>(activity, false) {
                override fun onFailure(msg: String, code: Int) {
                    showToast(msg)
                }

                override fun onSuccess(t: PosTabResult?) {
                    if (t != null) {
                        mView?.setPosTab(t.result)
                    }
                }
            })
    }

}
