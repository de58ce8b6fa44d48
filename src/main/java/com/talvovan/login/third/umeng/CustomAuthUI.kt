/*
 * Builds the look of the UMVerify SDK's one-tap phone login page and routes its extra buttons back
 * to the app. configAuthPage passes one UMAuthUIConfig.Builder through private helpers, each
 * setting one area of the page, then builds it. It also registers a custom layout with WeChat, QQ
 * and other-phone icons, and a click hook for the privacy checkbox. Every user action is forwarded
 * to customAuthUiListener, which is read only when the action happens.
 */
package com.talvovan.login.third.umeng

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.talvovan.base.utils.ChannelUtil
import com.talvovan.base.utils.SECRECY_PRIVACY_AGREEMENT
import com.talvovan.base.utils.SECRECY_USER_AGREEMENT
import com.talvovan.base.utils.getApplicationContext
import com.talvovan.base.utils.resString
import com.talvovan.login.R
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.view.UMAbstractPnsViewDelegate
import com.umeng.umverify.view.UMAuthRegisterXmlConfig
import com.umeng.umverify.view.UMAuthUIConfig
import org.json.JSONObject

class CustomAuthUI : ICustomAuthUI {
    /**
     * Nullable and read at click time, so it may be set before or after configAuthPage; while it
     * is null, clicks and checkbox changes are silently dropped.
     */
    var customAuthUiListener: CustomAuthUiListener? = null

    /**
     * 控制状态栏
     */
    private fun statusBar(builder: UMAuthUIConfig.Builder): UMAuthUIConfig.Builder {
        // Light status bar icons on a white bar that stays visible, with the same white used for
        // the bar over the agreement WebView.
        return builder.setStatusBarColor(Color.WHITE)
            .setLightColor(true)
            .setStatusBarHidden(false)
            //授权页面所使用的 WebView 状态栏颜色
            .setWebViewStatusBarColor(Color.WHITE)
    }

    /**
     * 授权页面背景设置
     */
    private fun pageConfig(builder: UMAuthUIConfig.Builder): UMAuthUIConfig.Builder {
        // Locks the page to portrait; the background is given by drawable name, not by resource
        // id.
        return builder
            .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .setPageBackgroundPath("bg_white")
    }

    /**
     * 导航栏
     */
    private fun navBar(builder: UMAuthUIConfig.Builder): UMAuthUIConfig.Builder {
        // Empty title with a visible close icon; navBar and webNavBar both set the nav color to
        // white, so their order does not matter.
        return builder.setNavColor(Color.WHITE)
            .setNavText("")
            .setNavReturnHidden(false)
            .setNavReturnImgPath("icon_close")
            .setNavReturnImgWidth(24)
            .setNavReturnImgHeight(24)
            .setNavReturnScaleType(ImageView.ScaleType.CENTER_INSIDE)
    }

    /**
     * WebView 导航栏
     */
    private fun webNavBar(builder: UMAuthUIConfig.Builder): UMAuthUIConfig.Builder {
        //协议h5页面导航栏设置
        return builder.setNavColor(Color.WHITE)
            .setWebNavReturnImgPath("icon_back")
            .setWebSupportedJavascript(true)
    }

    /**
     * logo
     */
    private fun logo(builder: UMAuthUIConfig.Builder): UMAuthUIConfig.Builder {
        return builder.setLogoHidden(true)
    }

    /**
     * 手机号
     */
    private fun number(builder: UMAuthUIConfig.Builder): UMAuthUIConfig.Builder {
        // The vertical offsets set by these helpers stack the page from top to bottom: number at
        // 124, slogan at 160, login button at 206, agreements at 272.
        return builder.setNumberColor(Color.parseColor("#313233"))
            .setNumberSize(25)
            .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)
            .setNumFieldOffsetY(124)
    }

    /**
     * slogan
     */
    private fun slogan(builder: UMAuthUIConfig.Builder): UMAuthUIConfig.Builder {
        return builder.setSloganHidden(false)
            .setSloganTextSize(10)
            .setSloganTextColor(Color.parseColor("#999999"))
            .setSloganOffsetY(160)
    }

    /**
     * 隐私条款
     */
    private fun privacy(builder: UMAuthUIConfig.Builder): UMAuthUIConfig.Builder {
        // Both agreement links carry the install channel as a query parameter, e.g. channel abc
        // gives the user agreement URL followed by ?channel=abc.
        val channel = ChannelUtil.getChannel(getApplicationContext())
        val userUrl = "$SECRECY_USER_AGREEMENT?channel=${channel}"
        val privateUrl = "$SECRECY_PRIVACY_AGREEMENT?channel=${channel}"
        return builder
            .setAppPrivacyOne(resString(R.string.title_user_agreement), userUrl)
            .setAppPrivacyTwo(resString(R.string.title_privacy_agreement), privateUrl)
            //AppPrivacy文字颜色
            .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#333333"))
            //协议字体大小
            .setPrivacyTextSize(12)
            .setPrivacyMargin(30)
            .setPrivacyBefore(resString(R.string.privacy_hint))
            .setPrivacyOffsetY(272)
            //中文的条款名称
            .setVendorPrivacyPrefix(resString(R.string.privacy_prefix))
            .setVendorPrivacySuffix(resString(R.string.privacy_suffix))
            .setProtocolLayoutGravity(Gravity.CENTER_HORIZONTAL)
    }

    /**
     * 复选框
     */
    private fun checkBox(builder: UMAuthUIConfig.Builder): UMAuthUIConfig.Builder {
        // Privacy state false means the box starts unchecked each time the page is built; later
        // changes arrive through click code 700003 in configAuthPage.
        return builder.setCheckboxHidden(false)
            .setCheckedImgPath("icon_check")
            .setUncheckedImgPath("icon_un_check")
            .setCheckBoxWidth(14)
            .setCheckBoxHeight(14)
            .setPrivacyState(false)
            .setProtocolGravity(Gravity.START)
    }

    /**
     * 登录按钮
     */
    private fun loginBtn(builder: UMAuthUIConfig.Builder): UMAuthUIConfig.Builder {
        // Full width minus 30 on each side, the same side margin the privacy text uses.
        return builder.setLogBtnText(resString(R.string.one_key_login))
            .setLogBtnTextColor(Color.WHITE)
            .setLogBtnTextSize(15)
            .setLogBtnHeight(48)
            .setLogBtnWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setLogBtnMarginLeftAndRight(30)
            .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
            .setLogBtnBackgroundPath("bg_corner_006fff_r_1")
            .setLogBtnOffsetY(206)
            .setLogBtnToastHidden(false)
    }

    /**
     * “切换到其他方式”按钮
     */
    private fun switchLabel(builder: UMAuthUIConfig.Builder): UMAuthUIConfig.Builder {
        // The SDK's own switch link is hidden; the custom layout's icons provide the other login
        // routes instead.
        return builder.setSwitchAccHidden(true)
    }

    /**
     * 自定义视图
     */
    private fun customView(builder: UMAuthRegisterXmlConfig.Builder): UMAuthRegisterXmlConfig.Builder {
        // Overlays layout_one_key_custom on the page; onViewCreated hooks its three icons once the
        // SDK inflates it.
        return builder.setLayout(R.layout.layout_one_key_custom, object : UMAbstractPnsViewDelegate() {
            override fun onViewCreated(view: View?) {
                // Lookups are null-safe: an icon missing from the layout simply gets no click
                // handler.
                val ivWx: View? = view?.findViewById(R.id.iv_wx)
                val ivQQ: View? = view?.findViewById(R.id.iv_qq)
                val ivPhone: View? = view?.findViewById(R.id.iv_phone)

                // Each handler reads customAuthUiListener when tapped, not when it is registered.
                ivWx?.setOnClickListener {
                    customAuthUiListener?.onWxClick()
                }
                ivQQ?.setOnClickListener {
                    customAuthUiListener?.onQQClick()
                }
                ivPhone?.setOnClickListener {
                    customAuthUiListener?.onPhoneClick()
                }
            }
        })
    }

    /**
     * The helpers' return values are ignored; each works on the shared builder this, and create()
     * as the last expression of run becomes the config passed to the SDK.
     */
    override fun configAuthPage(helper: UMVerifyHelper) {
        //授权页面的配置
        helper.setAuthUIConfig(
            UMAuthUIConfig.Builder().run {
                pageConfig(this)
                statusBar(this)
                navBar(this)
                webNavBar(this)
                logo(this)
                slogan(this)
                number(this)
                loginBtn(this)
                checkBox(this)
                privacy(this)
                //切换其他登录方式
                switchLabel(this)
                create()
            })

        //自定义悬浮视图
        helper.addAuthRegisterXmlConfig(customView(UMAuthRegisterXmlConfig.Builder()).build())

        //设置一键登录页面复选框点击事件的监听器
        helper.setUIClickListener { code, _, json ->
            val obj = JSONObject(json)
            // Only code 700003, the checkbox toggle, is acted on, using the isChecked value from
            // its JSON; every other code is ignored.
            if ("700003" == code) {
                customAuthUiListener?.onCheckBox(obj.getBoolean("isChecked"))
            }
        }
    }

    /**
     * Nothing to undo: the listener stays set and the helper's config is left as is.
     */
    override fun release() {}
}
