/*
 * Builds a multipart feedback request from the text, contact, device details and image files, and
 * sends it through MineService. The call runs on the IO scheduler and its result is handled on the
 * main thread. Success calls submitSuccess on the attached view, and failure shows the returned
 * message as a toast.
 */
package com.talvovan.mine.feedback

import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.NetStateUtils
import com.talvovan.base.utils.showShortToast
import com.talvovan.base.utils.getBuildVersion
import com.talvovan.base.utils.getPhoneModel
import com.talvovan.base.utils.getVersionCode
import com.talvovan.mine.api.MineService
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import com.talvovan.network.utils.RxPartMapUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 *  意见反馈
 */
class FeedBackPresenter(val activity: FeedBackActivity)
    : BasePresenter<FeedBackActivity>() {
    /**
     * The service is created once for each presenter and reused for each submit.
     */
    val api: MineService = HttpHelper.create(MineService::class.java, API_BASE_URL)

    fun submitFeedBack(content: String, mobile: String, files: List<File>) {
        // The network label is "WIFI" when Wi-Fi is connected and "4G" for anything else.
        val netType = if (NetStateUtils.isWifiConnected(activity)) "WIFI" else "4G"
        val mapContent = HashMap<String, RequestBody>()
        // Text fields travel as named parts in one map, keyed by the server's field names.
        mapContent["content"] = RxPartMapUtils.toRequestBodyOfText(content)
        mapContent["contactNumber"] = RxPartMapUtils.toRequestBodyOfText(mobile)
        mapContent["os"] = RxPartMapUtils.toRequestBodyOfText("android")
        mapContent["osVersion"] = RxPartMapUtils.toRequestBodyOfText(getBuildVersion())
        mapContent["modelType"] = RxPartMapUtils.toRequestBodyOfText(getPhoneModel())
        mapContent["appVersion"] =
            RxPartMapUtils.toRequestBodyOfText(getVersionCode().toString())
        mapContent["network"] = RxPartMapUtils.toRequestBodyOfText(netType)
        // One part per file, all under the same field name "file[]" with the file's own name; an
        // empty list sends an empty array.
        val filePart = arrayOfNulls<MultipartBody.Part>(files.size)
        files.indices.forEach {
            val requestFile = RxPartMapUtils.toRequestBodyOfFile(files.get(it))
            filePart.set(
                it,
                MultipartBody.Part.createFormData("file[]", files.get(it).name, requestFile)
            )
        }
        api.feedBack(mapContent, filePart)
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<HashMap<String, String>>(activity) {
                override fun onSuccess(t: HashMap<String, String>?) {
                    // If the view has been detached, mView is null and the success is ignored.
                    mView?.submitSuccess()
                }

                override fun onFailure(msg: String, code: Int) {
                    // Failures only show the message; the activity stays open so the user can
                    // submit again.
                    showShortToast(msg)
                }
            })
    }
}
