/*
 * Fetches the language list, an access token and translations over HTTP for
 * AudioTranslationActivity. Each method builds an ApiService client for its base URL, runs the
 * request on the io scheduler and receives the callback on the Android main thread. It then
 * forwards the payload to the attached view through mView. The activity passed to the constructor
 * goes to each RxSubscriber, separately from the view attachment that BasePresenter manages.
 */
package com.talvovan.voice.presenter

import android.app.Activity
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.YUN_BASE_URL
import com.talvovan.base.utils.showToast
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import com.talvovan.voice.AudioTranslationActivity
import com.talvovan.voice.entity.AudioToken
import com.talvovan.voice.entity.LanguageList
import com.talvovan.voice.entity.TranslateData
import com.talvovan.voice.service.ApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AudioTranslationPresenter(val activity: Activity) : BasePresenter<AudioTranslationActivity>() {

    fun getLanguageList() {
        HttpHelper.create(ApiService::class.java, YUN_BASE_URL).getLanguageList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<LanguageList>(activity) {
                    override fun onFailure(msg: String, code: Int) {
                        // The view is also called on failure, with null, so it can react to a
                        // missing list; mView?. skips the call when no view is attached.
                        mView?.getLanguageList(null)
                        showToast(msg)
                    }

                    override fun onSuccess(t: LanguageList?) {
                        mView?.getLanguageList(t)
                    }
                })
    }

    fun getToken() {
        // Token requests use API_BASE_URL, while the language list and translation use
        // YUN_BASE_URL.
        HttpHelper.create(ApiService::class.java, API_BASE_URL).getToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<AudioToken>(activity, false) {
                    // On failure only a toast is shown; the view gets no callback, unlike in
                    // getLanguageList.
                    override fun onFailure(msg: String, code: Int) {
                        showToast(msg)
                    }

                    override fun onSuccess(t: AudioToken?) {
                        mView?.getToken(t)
                    }
                })
    }

    fun translation(map: Map<String, String?>) {
        HttpHelper.create(ApiService::class.java, YUN_BASE_URL).translate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<TranslateData>(activity, false) {
                    override fun onFailure(msg: String, code: Int) {
                        showToast(msg)
                    }

                    override fun onSuccess(t: TranslateData?) {
                        mView?.getTranslation(t)
                    }
                })
    }
}
