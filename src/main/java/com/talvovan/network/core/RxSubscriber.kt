/*
 * Turns an RxJava stream of BaseModel responses into two callbacks, onSuccess and onFailure, and
 * manages a loading dialog tied to an activity. onStart shows the dialog and stops early when the
 * network is down. onNext and onError turn the result into one of the callbacks and then call
 * onComplete, which hides the dialog. A lifecycle observer cancels the subscription when the
 * activity is destroyed, so no callback runs after that.
 */
package com.talvovan.network.core

import android.app.Activity
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.JsonParseException
import com.talvovan.base.utils.showToast
import com.talvovan.network.entity.BaseModel
import com.talvovan.network.exception.ServerException
import com.talvovan.network.utils.NetworkUtils
import com.orhanobut.logger.Logger
import io.reactivex.observers.DefaultObserver
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import retrofit2.HttpException

abstract class RxSubscriber<T : Any?> @JvmOverloads constructor(var activity: Activity, private val isShowDialog: Boolean = true) :
    DefaultObserver<BaseModel<out T>>() {

    private var activityRef: WeakReference<Activity>

    abstract fun onSuccess(t: T?)

    abstract fun onFailure(msg: String, code: Int)

    /**
     * Reads through the weak reference, so an activity that has been collected counts as not
     * alive.
     */
    private fun activityIsAlive(): Boolean {
        val activity: Activity? = activityRef.get()
        return activity?.run {
            // True while the activity is neither destroyed nor finishing.
            !this.isDestroyed && !this.isFinishing
        } ?: false
    }

    private fun showLoading() {
        // Skips the dialog when one is already showing, so overlapping requests do not stack
        // dialogs.
        if (isShowDialog && !LoadingDialog.isShow() && activityIsAlive()) {
            LoadingDialog.showLoading(activity)
        }
    }

    init {
        val owner = activity
        if(owner is LifecycleOwner){
            owner.run {
                this.lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy(activity: LifecycleOwner) {
                        // Disposes the upstream so no later onNext or onError reaches a destroyed
                        // screen, then removes the observer so it fires only once.
                        cancel()
                        activity.lifecycle.removeObserver(this)
                    }
                })
            }
        }

        activityRef = WeakReference(this.activity)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onStart() {
        showLoading()
        // With no network the subscription is cancelled before the request is sent, the caller's
        // failure path runs, and onComplete hides any dialog just shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            //如果网络不可用，则通知页面隐藏加载布局
            showToast("网络连接错误，请检查网络")
            onFailure("网络连接错误，请检查网络", -1)
            onComplete()
            cancel()
        }
    }

    override fun onComplete() {
        // May run several times for one request, from onNext, from onError and from the stream's
        // own completion; the isShow check makes the repeats harmless.
        if (LoadingDialog.isShow()) {
            LoadingDialog.cancelLoading()
        }
    }

    override fun onError(e: Throwable) {
        e.message?.apply {
            Logger.e(this)
        }
        // Stays -1 in every case except ServerException, which brings its own code.
        var errorCode = -1
        var errorMsg = when (e) {
            is UnknownHostException -> "没有网络"
            is HttpException -> "网络连接错误，请检查网络"
            is SocketTimeoutException -> "网络连接超时"
            is JsonParseException,
            is JSONException -> "解析错误"
            is ConnectException -> "网络连接失败"
            is ServerException -> {
                errorCode = e.code
                e.message!!
            }
            else -> "请求超时，请稍后重试"

        }
        onFailure(errorMsg, errorCode)
        onComplete()
    }

    override fun onNext(t: BaseModel<out T>) {
        // Code 0 means success; any other code, for example 5, goes to onFailure with the model's
        // msg, and data is not used.
        if (t.code == 0) {
            onSuccess(t.data)
        } else {
            onFailure(t.msg, t.code)
        }
        onComplete()
    }


}
