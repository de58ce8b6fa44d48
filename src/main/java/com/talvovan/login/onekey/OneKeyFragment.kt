/*
 * Runs a one-key login page. initView builds a custom auth UI, hands it and a token listener to
 * AuthVerifyManger, then starts authorization. A token goes to OneKeyPresenter.onKeyLogin, which
 * calls back loginSuccess. A failure or cancel closes the auth and routes to phone login or back.
 * The custom UI can instead start a WeChat login through UMShareAPI, whose profile fields go to
 * loginByUmeng and come back through onSuccessByUmeng. isChecked carries the agreement checkbox
 * state from the checkbox callback to the WeChat button.
 */
package com.talvovan.login.onekey

import android.content.Intent
import android.util.Log
import android.view.View
import com.talvovan.base.common.entity.LoginDataSocialSub
import com.talvovan.base.common.saveUserInfo
import com.talvovan.base.common.saveUserToken
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.router.fragment.BaseRouterFragment
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.utils.showShortToast
import com.talvovan.base.utils.showToast
import com.talvovan.login.LoginActivity
import com.talvovan.login.third.umeng.AuthVerifyManger
import com.talvovan.login.third.umeng.CustomAuthUI
import com.talvovan.login.third.umeng.CustomAuthUiListener
import com.talvovan.login.third.umeng.OnAuthVerifyListener
import com.orhanobut.logger.Logger
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.umverify.model.UMTokenRet

class OneKeyFragment : BaseRouterFragment<BasePresenter<*>>() {

    /**
     * Written only by the custom UI checkbox callback and read by the WeChat button. It starts
     * false, so WeChat login is refused until the box is ticked.
     */
    var isChecked = false

    /**
     * Assigned in initCustomAuthUi, which initView calls before AuthVerifyManger.init reads it.
     */
    private lateinit var customAuthUI: CustomAuthUI

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initData() {
    }

    /**
     * The casts to OneKeyPresenter hold because createPresenter always returns one.
     */
    private val onAuthVerifyListener = object : OnAuthVerifyListener {
        override fun onGetTokenSuccess(token: String) {
            (mPresenter as OneKeyPresenter).onKeyLogin(token)
        }

        // The auth is closed before routing, so the phone-login page takes over from the one-key
        // flow.
        override fun onGetTokenFail(umTokenRet: UMTokenRet) {
            Logger.e("Fail:" + umTokenRet.code)
            AuthVerifyManger.finishAuth()
            fragmentRouter.toPage("page_login_by_phone", null, true)
        }

        override fun onUserCancel() {
            AuthVerifyManger.finishAuth()
            fragmentRouter.pageBack()
        }

    }

    override fun getPageRouter(): String {
        return "page_one_key"
    }

    /**
     * Order matters here: the UI must exist before init, and the listener must be set before
     * toAuth so the token result has a receiver.
     */
    override fun initView(view: View) {

        initCustomAuthUi()

        AuthVerifyManger.init(customAuthUI)
        AuthVerifyManger.setVerifyListener(onAuthVerifyListener) //必须配置该监听，成功在监听中获取token。
        AuthVerifyManger.toAuth(requireContext())
    }

    fun loginSuccess() {
        delayFinish()
    }

    /**
     * An empty socialUnionId takes the direct path: the login flag, VIP state, token and user are
     * stored, then the page finishes. Storage exceptions are only logged, and delayFinish still
     * runs. A non-empty id is passed to page_bind_phone instead.
     */
    fun onSuccessByUmeng(result: LoginDataSocialSub) {
        if (EmptyUtil.isEmpty(result.socialUnionId)) {
                try {
                    SpHelper.put("sp_key_is_login", true)
                    SpHelper.put("is_vip", result.user.isVip)
                    saveUserToken(result.token)
                    saveUserInfo(result.user)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("LoginActivity", "登录解析异常----------" + e.message)
                }
                delayFinish()
            }else {
                    val intent = Intent()
                    intent.putExtra("socialUnionId", result.socialUnionId)
                    fragmentRouter.toPage("page_bind_phone", intent, true)
            }
        }

    /**
     * Both success paths end here. The method closes the auth, pops this page, then notifies the
     * host LoginActivity; with as?, any other host activity skips that call.
     */
    private fun delayFinish() {
        AuthVerifyManger.finishAuth()
        fragmentRouter.pageBack()
        (activity as? LoginActivity)?.loginSuccess()
    }

    private fun initCustomAuthUi() {
        customAuthUI = CustomAuthUI()
        customAuthUI.customAuthUiListener = object : CustomAuthUiListener {
            override fun onCheckBox(checked: Boolean) {
                isChecked = checked
            }

            // The auth screen is closed before WeChat authorization starts, so only one login flow
            // is showing at a time.
            override fun onWxClick() {
                if (isChecked) {
                    AuthVerifyManger.finishAuth()
                    authorization(SHARE_MEDIA.WEIXIN)
                } else {
                    showToast("请同意用户协议和隐私协议")
                }
            }

            override fun onQQClick() {
                AuthVerifyManger.finishAuth()
                showToast("QQ登录")
            }

            override fun onPhoneClick() {
                AuthVerifyManger.finishAuth()
                fragmentRouter.toPage("page_login_by_phone", null, true)
            }
        }
    }

    /**
     * The share config is set before getPlatformInfo so that fetching user info also requests
     * authorization.
     */
    private fun authorization(share_media: SHARE_MEDIA) {
        UMShareAPI.get(requireActivity()).also {

            val config = UMShareConfig()
            config.isNeedAuthOnGetUserInfo(true)
            it.setShareConfig(config)

            /**微信登录回调*/
            it.getPlatformInfo(requireActivity(), share_media, object : UMAuthListener {
                override fun onStart(share_media: SHARE_MEDIA) {
                }

                override fun onComplete(share_media: SHARE_MEDIA, action: Int, map: MutableMap<String, String>) {

                    for (key in map.keys) {
                        Log.e("OCR", "key值：" + key)
                    }
                    Log.e("OCR", "share_media.name" + share_media.name)

                    // socialType is "qq" only when the media name equals "qq"; any other name, for
                    // example WEIXIN, gives "wechat". If unionid, name or iconurl is missing, the
                    // result is dropped with no message.
                    var uid: String? = map["unionid"] //集体去用 unionid
                    var socialType: String = if (share_media.name == "qq") "qq" else "wechat"
                    var name: String? = map["name"]
                    var iconurl: String? = map["iconurl"]
                    if (uid != null && name != null && iconurl != null)
                        (mPresenter as OneKeyPresenter).loginByUmeng(uid, socialType, name, iconurl)
                }

                override fun onCancel(share_media: SHARE_MEDIA, action: Int) {
                }

                override fun onError(share_media: SHARE_MEDIA, action: Int, throwable: Throwable) {
                    showShortToast("微信失败error")
                }
            })
        }
    }

    /**
     * The host activity is kept by the presenter and passed to each RxSubscriber.
     */
    override fun createPresenter(): BasePresenter<*> {
        return OneKeyPresenter(requireActivity())
    }

}
