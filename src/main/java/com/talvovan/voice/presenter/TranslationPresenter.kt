/*
 * Fetches the language list, an access token and translations for TranslationActivity, and calls
 * the activity back on the Android main thread. Unlike the other presenters it does not extend
 * BasePresenter; instead it holds a non-null reference to the activity, given at construction.
 * Each request runs on the io scheduler through an ApiService built for the base URL of its
 * endpoint, with tokens coming from API_BASE_URL and the rest from YUN_BASE_URL.
 */
package com.talvovan.voice.presenter

import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.YUN_BASE_URL
import com.talvovan.base.utils.showToast
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import com.talvovan.voice.TranslationActivity
import com.talvovan.voice.entity.AudioToken
import com.talvovan.voice.entity.Conversation
import com.talvovan.voice.entity.LanguageList
import com.talvovan.voice.entity.TranslateData
import com.talvovan.voice.service.ApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TranslationPresenter(val view: TranslationActivity) {

    fun getLanguageList() {
        HttpHelper.create(ApiService::class.java, YUN_BASE_URL).getLanguageList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<LanguageList>(view) {
                    override fun onFailure(msg: String, code: Int) {
                        // The outer qualifier makes view resolve to the presenter's property
                        // rather than to any member named view inside the anonymous subscriber.
                        this@TranslationPresenter.view.getLanguageList(null)
                        showToast(msg)
                    }

                    override fun onSuccess(t: LanguageList?) {
                        this@TranslationPresenter.view.getLanguageList(t)
                    }
                })
    }

    fun getToken() {
        HttpHelper.create(ApiService::class.java, API_BASE_URL).getToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<AudioToken>(view, false) {
                    override fun onFailure(msg: String, code: Int) {
                        showToast(msg)
                    }

                    override fun onSuccess(t: AudioToken?) {
                        this@TranslationPresenter.view.getToken(t)
                    }
                })
    }

    /**
     * The conversation is captured and handed back with the result so the view can match the
     * translation to the entry it was requested for. A Map<String, String> is accepted where
     * ApiService expects nullable values because Map is covariant in its value type.
     */
    fun translation(map: Map<String, String>, conversation: Conversation) {
        HttpHelper.create(ApiService::class.java, YUN_BASE_URL).translate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<TranslateData>(view, false) {
                    override fun onFailure(msg: String, code: Int) {
                        showToast(msg)
                    }

                    override fun onSuccess(t: TranslateData?) {
                        this@TranslationPresenter.view.getTranslation(t, conversation)
                    }
                })
    }
}
