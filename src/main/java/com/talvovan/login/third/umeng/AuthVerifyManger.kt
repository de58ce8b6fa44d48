/*
 * Wraps the Umeng one-tap verification helper in a singleton that shows a customised authorization
 * page and reports the outcome to one OnAuthVerifyListener. init(customAuthUi) stores the page
 * configurer and creates the helper with the token listener, while initPre creates the helper and
 * pre-fetches the number. toAuth then rebuilds the page and requests a login token, and the token
 * and UI-click codes are mapped onto the listener's success, failure and cancel callbacks. Because
 * customAuthUI and umVerifyHelper are lateinit, init(customAuthUi) must run before toAuth or
 * finishAuth, or the access throws.
 */
package com.talvovan.login.third.umeng

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.talvovan.base.BaseApplication
import com.talvovan.base.utils.ChannelUtil
import com.talvovan.base.utils.showToast
import com.orhanobut.logger.Logger
import com.umeng.commonsdk.UMConfigure
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMAuthUIControlClickListener
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import org.json.JSONException

object AuthVerifyManger {
    /**
     * Uses the application context so the long-lived singleton helper does not hold an activity.
     */
    private fun appContext(): Context {
        return BaseApplication.context
    }

    private lateinit var customAuthUI: ICustomAuthUI
    @SuppressLint("StaticFieldLeak")
    private lateinit var umVerifyHelper: UMVerifyHelper
    /**
     * Null until setVerifyListener is called; every callback uses a safe call, so results arriving
     * before then are dropped.
     */
    private var onAuthVerifyListener: OnAuthVerifyListener? = null

    //预登陆
    private val preTokenResultListener = object : UMPreLoginResultListener {
        //预取号成功之后
        override fun onTokenSuccess(vendor: String?) {
            Logger.d("Pre TokenListener Success:$vendor")
        }

        //预取号失败之后
        override fun onTokenFailed(vendor: String?, ret: String?) {
            Log.e("AuthVerifyManger", "Pre TokenListener Failed:$vendor")
        }

    }

    /**
     * 取号结果回调
     * 600000 取号成功，回传 token；700000 用户取消
     */
    private val tokenResultListener = object : UMTokenResultListener {
        override fun onTokenSuccess(ret: String?) {
            Logger.d("TokenListener Success")
            val tokenRet: UMTokenRet = UMTokenRet.fromJson(ret)
            // Codes other than the three listed show the SDK message as a toast; for 600000 the
            // loading indicator is hidden only after the listener has received the token.
            when (tokenRet.code) {
                "600000" -> {
                    onAuthVerifyListener?.onGetTokenSuccess(tokenRet.token)
                    umVerifyHelper.hideLoginLoading()
                }
                "600001" ->
                    Logger.d(" code:" + tokenRet.code + " msg:" + tokenRet.msg)
                "600024" ->
                    Logger.d(" code:" + tokenRet.code + " msg:" + tokenRet.msg)
                else -> showToast(tokenRet.msg)
            }
        }

        override fun onTokenFailed(ret: String?) {
            // Loading is hidden before decoding, so it is dismissed for cancel and failure alike;
            // any code but 700000 passes the whole UMTokenRet to onGetTokenFail.
            umVerifyHelper.hideLoginLoading()
            val tokenRet: UMTokenRet = UMTokenRet.fromJson(ret)
            when (tokenRet.code) {
                "700000" -> {
                    onAuthVerifyListener?.onUserCancel()
                }
                else -> {
                    onAuthVerifyListener?.onGetTokenFail(tokenRet)
                }
            }
        }
    }

    /**
     * ui点击事件回调
     */
    private val uiClickListener: UMAuthUIControlClickListener = UMAuthUIControlClickListener { code, context, jsonObj ->
        Log.e("AuthVerifyManger", "uiClickListener : $code $jsonObj")
        // A null code is ignored; among the listed codes only 700000 triggers a callback.
        code?.let {
            try {
                when (it) {
                    "700000" -> {
                        onAuthVerifyListener?.onUserCancel()
                    }
                    "700001" -> {
                    }
                    "700002" -> {
                    }
                    "700004" -> {
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }


    //初始化
    fun init(customAuthUi: ICustomAuthUI) {
        customAuthUI = customAuthUi
        init()
    }

    //预登陆
    fun initPre() {
        init()
        // Needs no custom UI, so it can run before init(customAuthUi); its result is only logged.
        umVerifyHelper.accelerateLoginPage(3000, preTokenResultListener)
    }


    /**
     * Each call fetches the helper again and reapplies the SDK info, logging setting and UI click
     * listener, so init can be repeated.
     */
    private fun init() = UMVerifyHelper.getInstance(appContext(), tokenResultListener).run {
        umVerifyHelper = this
        setAuthSDKInfo("YOUR_UMVERIFY_AUTH_SDK_INFO")
        setLoggerEnable(false) //取消打印log
        checkEnvAvailable(2) //检测当前环境是否支持

        setUIClickListener(uiClickListener)
    }


    //初始化sdk id
    fun initUmeng() {
        UMConfigure.init(
            appContext(),
            "YOUR_UMENG_APP_KEY",
            ChannelUtil.getChannel(appContext()),
            UMConfigure.DEVICE_TYPE_PHONE, ""
        )
    }

    //设置取号回调
    fun setVerifyListener(listenerOnAuth: OnAuthVerifyListener?) {
        onAuthVerifyListener = listenerOnAuth
    }

    //拉起授权页并获取登录token
    fun toAuth(context: Context) {
        // Clearing earlier XML and view registrations first keeps repeated toAuth calls from
        // stacking page configurations.
        initAuthUi()
        umVerifyHelper.getLoginToken(context, 5000)
    }

    private fun initAuthUi() {
        umVerifyHelper.removeAuthRegisterXmlConfig()
        umVerifyHelper.removeAuthRegisterViewConfig()
        customAuthUI.configAuthPage(umVerifyHelper)
    }


    private fun releaseAuthUi() {
        umVerifyHelper.run {
            setAuthListener(null)
            // Only init sets the click listener again, so toAuth after finishAuth without a new
            // init runs without it.
            setUIClickListener(null)
        }
        customAuthUI.release()
        umVerifyHelper.removeAuthRegisterViewConfig()
        umVerifyHelper.removeAuthRegisterXmlConfig()
    }


    fun finishAuth() {
        umVerifyHelper.hideLoginLoading()
        releaseAuthUi()
        umVerifyHelper.quitLoginPage()
    }
}
