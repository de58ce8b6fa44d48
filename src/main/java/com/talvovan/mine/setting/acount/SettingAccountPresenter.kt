/*
 * Presenter for the account settings screen. Each request method builds a MineService client for
 * API_BASE_URL, runs one call on the io scheduler and delivers the result on the main thread.
 * Failures show the server message as a toast. Successes reach the view only when the body is
 * non-null and, for bind, unbind and cancel, when its success flag is true. Binding takes two
 * steps: authorization fetches the platform profile through UMShareAPI, then the private bind
 * posts that profile to the server.
 */
package com.talvovan.mine.setting.acount

import android.app.Activity
import android.util.Log

import com.talvovan.base.common.entity.BindResult
import com.talvovan.base.common.entity.NumberResult
import com.talvovan.base.common.entity.QueryCancelData
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.showToast
import com.talvovan.mine.api.MineService
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The activity given here is passed to every RxSubscriber. The view is reached through the
 * nullable mView, so a result that arrives with no view attached is dropped.
 */
class SettingAccountPresenter(val activity: Activity) : BasePresenter<SettingAccountActivity>() {

    /**
     * Sends type to the unbind endpoint. A response with success false produces neither a toast
     * nor a view callback.
     */
    fun unbind(type: String) {
        HttpHelper.create<MineService>(MineService::class.java, API_BASE_URL)
                .unbind(type)
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscriber<BindResult>(activity) {
                    override fun onFailure(msg: String, code: Int) {
                        showToast(msg)
                    }

                    override fun onSuccess(t: BindResult?) {
                        if (t != null && t.success) {
                            mView?.unbindSuccess()
                        }
                    }

                })
    }

    /**
     * Hands the whole NumberResult to getInfoSuccess. A null body is ignored.
     */
    fun getInfo() {
        HttpHelper.create<MineService>(MineService::class.java, API_BASE_URL)
                .getNumberInfo()
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscriber<NumberResult>(activity) {
                    override fun onFailure(msg: String, code: Int) {
                        showToast(msg)
                    }

                    override fun onSuccess(t: NumberResult?) {
                        if (t != null) {
                            mView?.getInfoSuccess(t)
                        }
                    }

                })
    }

    /**
     * Asks the chosen platform for the user's profile with authorization required on the user-info
     * lookup. On completion it maps the profile into the request that bind sends, so this must run
     * before any server-side binding.
     */
    fun authorization(context: Activity, share_media: SHARE_MEDIA) {
        var umShareAPI: UMShareAPI = UMShareAPI.get(context)
        //获取uidshareConfig
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        // Set before getPlatformInfo so that this lookup uses the config.
        umShareAPI.setShareConfig(config)
        umShareAPI.getPlatformInfo(context, share_media, object : UMAuthListener {
            override fun onComplete(share_media: SHARE_MEDIA, action: Int, map: MutableMap<String, String>) {
                // A missing key becomes the string "null" rather than an error, because toString
                // on a null String? returns "null". For example, a profile without unionid still
                // binds with uid "null".
                val uid = map["unionid"].toString()
                val userName = map["name"].toString()
                val iconUrl = map["iconurl"].toString()
                // only the keys are logged; the values may hold access tokens
                for (key in map.keys) {
                    Log.e("OCR", "key值：${key}")
                }
                // Any platform whose enum name is not exactly "qq" is sent as "wechat".
                var socialType = if (share_media.name != "qq") "wechat" else "qq"
                var hashMap = HashMap<String, String>()
                hashMap["uid"] = uid
                hashMap["socialType"] = socialType
                hashMap["name"] = userName
                hashMap["iconurl"] = iconUrl
                bind(hashMap)
            }

            // Cancelling only logs: no server call is made and the view is not notified.
            override fun onCancel(share_media: SHARE_MEDIA, action: Int) {
                Log.e("NumberSettingPresenter", "取消${share_media.name}绑定")
            }

            // The toast joins the platform name and the error message with no separator.
            override fun onError(share_media: SHARE_MEDIA, action: Int, throwable: Throwable) {
                showToast(share_media.name + throwable.message)
            }

            override fun onStart(share_media: SHARE_MEDIA) {

            }
        })

    }

    /**
     * Posts uid, socialType, name and iconurl. Only a response with success true reaches
     * bindSuccess.
     */
    private fun bind(hashMap: HashMap<String, String>) {
        HttpHelper.create<MineService>(MineService::class.java, API_BASE_URL)
                .bind(hashMap)
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscriber<BindResult>(activity) {
                    override fun onFailure(msg: String, code: Int) {
                        showToast(msg)
                    }

                    override fun onSuccess(t: BindResult?) {
                        if (t != null && t.success) {
                            mView?.bindSuccess()
                        }
                    }

                })

    }

    /**
     * Requests account cancellation. cancelSuccess fires only when the response's success flag is
     * true.
     */
    fun cancelNumber() {
        HttpHelper.create<MineService>(MineService::class.java, API_BASE_URL)
                .cancelNumber()
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscriber<BindResult>(activity) {
                    override fun onFailure(msg: String, code: Int) {
                        showToast(msg)
                    }

                    override fun onSuccess(t: BindResult?) {
                        if (t != null&&t.success) {
                            mView?.cancelSuccess()
                        }
                    }

                })
    }

    /**
     * Fetches the cancellation state through queryUnbind and passes any non-null QueryCancelData
     * to queryCancelSuccess.
     */
    fun queryCancel() {
        HttpHelper.create<MineService>(MineService::class.java, API_BASE_URL)
                .queryUnbind()
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscriber<QueryCancelData>(activity) {
                    override fun onFailure(msg: String, code: Int) {
                        showToast(msg)
                    }

                    override fun onSuccess(t: QueryCancelData?) {
                        if (t != null) {
                            mView?.queryCancelSuccess(t)
                        }
                    }

                })
    }
}
