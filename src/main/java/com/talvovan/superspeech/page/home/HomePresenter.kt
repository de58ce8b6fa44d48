/*
 * Supplies the home fragment with its data: an ad popup, banner tab positions and function buttons
 * come from network calls, and recent files and default button groups come from local sources.
 * Each network call builds a MainService through HttpHelper.create for one base URL, runs on the
 * io scheduler and delivers on the main thread through an RxSubscriber. A null body is dropped
 * before the view sees it. Results go through mView with a safe call, so a detached view silently
 * discards them. Only the banner request reports failures to the view and the user.
 */
package com.talvovan.superspeech.page.home

import android.app.Activity
import com.talvovan.base.common.entity.AppData
import com.talvovan.base.common.entity.BtnBean
import com.talvovan.base.common.entity.BtnGroup
import com.talvovan.base.common.entity.HomeResult
import com.talvovan.base.common.entity.PopupData
import com.talvovan.base.common.entity.PosTabResult
import com.talvovan.base.common.entity.ResultBean
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.YUN_BASE_URL
import com.talvovan.base.utils.showToast
import com.talvovan.base.utils.versionCode
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import com.talvovan.network.entity.BaseModel
import com.talvovan.superspeech.R
import com.talvovan.superspeech.api.MainService
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.utils.RecentDoc
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomePresenter : BasePresenter<HomeFragment>() {
    /**
     * 本地默认右上角的功能按钮
     */
    private fun getRightTop(): MutableList<BtnGroup> {
        // Builds one group with an empty title that holds a single button, and returns a new list
        // on every call.
        val btnList = ArrayList<BtnBean>()
        btnList.add(BtnBean(0, "vip", "", "zhifuye", R.drawable.ic_vip_home))

        val groupList = ArrayList<BtnGroup>()
        groupList.add(BtnGroup("", btnList))
        return groupList
    }

    /**
     * Requests popup data with argument 0; a failure and a null body both leave the view
     * untouched.
     */
    fun getAd(activity: Activity) {
        HttpHelper.create(MainService::class.java, API_BASE_URL)
            .getAd(0)
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<PopupData>(activity, false) {
                override fun onSuccess(data: PopupData?) {
                    if (data == null) {
                        return
                    }
                    // The view receives the whole PopupData object, not an inner field.
                    mView?.setAd(data)
                }

                override fun onFailure(msg: String, code: Int) {
                }
            })
    }

    fun getBanner(activity: Activity) {
        // The request body maps "tabPosJson" to a list holding only the value 5, and the service
        // answers with tab data for that list.
        val postJson = ArrayList<Int>()
        postJson.add(5)
        val params = HashMap<String, ArrayList<Int>>()
        params["tabPosJson"] = postJson

        HttpHelper.create(MainService::class.java, YUN_BASE_URL)
            .getTabPos("YOUR_APP_ID", params)
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<PosTabResult>(activity, false) {
                override fun onSuccess(data: PosTabResult?) {
                    if (data == null) {
                        return
                    }
                    // Only the inner result of PosTabResult is passed on; the wrapper is dropped.
                    mView?.setPosTab(data.result)
                }

                override fun onFailure(msg: String, code: Int) {
                    // The view is told of the error before the toast shows the message from
                    // RxSubscriber.
                    mView?.getBannerError()
                    showToast(msg)
                }
            })
    }

    /**
     * Reads synchronously on the caller's thread, with no scheduler switch.
     */
    fun getFileData() {
        mView?.setFileData(RecentDoc.getFileDocs())
    }

    /**
     * 获取首页的功能按钮
     */
    fun getHomeBtn(activity: Activity) {
        // The installed version code is sent as a string alongside the fixed platform name
        // "android".
        val versionCode = versionCode.toString()
        HttpHelper.create(MainService::class.java, YUN_BASE_URL)
            .getHomeBtn("YOUR_APP_ID", "android", versionCode)
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<HomeResult>(activity, false) {
                override fun onSuccess(data: HomeResult?) {
                    if (data == null) {
                        return
                    }
                    mView?.setHomeBtn(data.result)
                }

                // A failure is ignored, so the view keeps whatever buttons it already shows.
                override fun onFailure(msg: String, code: Int) {
                }
            })
    }

    fun getLocalData(): ResultBean {
        // Builds defaults with no network access, so they can be shown before getHomeBtn(activity)
        // answers.
        return ResultBean(getHomeBtn(), getRightTop())
    }

    /**
     * 本地默认的首页功能按钮
     */
    private fun getHomeBtn(): MutableList<BtnGroup> {
        // This parameterless overload is private; the public getHomeBtn(activity) differs only by
        // its signature. It builds one untitled group with two buttons whose ids are 0 and 1.
        val btnList = ArrayList<BtnBean>()
        btnList.add(BtnBean(0, "录音助手", "", "luyinzhushou", R.mipmap.home_top_left_icon))
        btnList.add(BtnBean(1, "实时录音转文字", "", "shishiluyin", R.mipmap.home_translate_icon))

        val groupList = ArrayList<BtnGroup>()
        groupList.add(BtnGroup("", btnList))
        return groupList
    }
}
