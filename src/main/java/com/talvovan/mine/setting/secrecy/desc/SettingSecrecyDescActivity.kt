/*
 * Shows a list of privacy documents. Tapping an item opens it through Router.toWebView with a page
 * title and a URL built from a constant plus a channel query parameter. The channel is read once
 * in initView and reused by every link, and the presenter does no work.
 */
package com.talvovan.mine.setting.secrecy.desc

import com.alibaba.android.arouter.facade.annotation.Route
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.router.Router
import com.talvovan.base.utils.ChannelUtil
import com.talvovan.base.utils.SECRECY_PRIVACY_GUIDE
import com.talvovan.base.utils.SECRECY_PRIVACY_PROTECTION
import com.talvovan.base.utils.SECRECY_PRIVACY_VALUE
import com.talvovan.base.utils.SECRECY_USER_AGREEMENT
import com.talvovan.base.utils.SECRECY_PRIVACY_AGREEMENT
import com.talvovan.mine.R
import com.talvovan.mine.widght.SettingItem
import com.talvovan.mine.widght.SettingTitle

@Route(path = "/mine/setting/secrecy/desc/")
class SettingSecrecyDescActivity : BaseMvpActivity<SettingSecrecyDescPresenter>() {
    override fun getLayoutId(): Int = R.layout.activity_setting_secrecy_desc

    override fun createPresenter(): SettingSecrecyDescPresenter = SettingSecrecyDescPresenter()

    /**
     * Assigned at the start of initView. The click lambdas read it, so it must be set before any
     * listener can fire.
     */
    private lateinit var channel: String

    override fun initView() {
        channel = ChannelUtil.getChannel(mContext)

        // Back on the title bar calls callSuperBackPressed. Because of the safe calls, a layout
        // without one of these ids leaves that row without a listener and does not fail.
        findViewById<SettingTitle>(R.id.st_title)?.setBackListener { callSuperBackPressed() }

        //产品隐私保护指南
        findViewById<SettingItem>(R.id.si_zhinan)?.setOnClickListener { Router.toWebView("$SECRECY_PRIVACY_GUIDE?channel=$channel", "产品隐私保护指南") }

        //隐私保护技术措施
        findViewById<SettingItem>(R.id.si_cuoshi)?.setOnClickListener { Router.toWebView("$SECRECY_PRIVACY_PROTECTION?channel=$channel", "隐私保护技术措施") }

        //隐私保护价值观
        findViewById<SettingItem>(R.id.si_tips)?.setOnClickListener { Router.toWebView("$SECRECY_PRIVACY_VALUE?channel=$channel", "隐私保护价值观") }

        //用户协议
        findViewById<SettingItem>(R.id.si_xieyi)?.setOnClickListener { Router.toWebView("$SECRECY_USER_AGREEMENT?channel=$channel", "用户协议") }

        //隐私政策
        findViewById<SettingItem>(R.id.si_zhengce)?.setOnClickListener { Router.toWebView("$SECRECY_PRIVACY_AGREEMENT?channel=$channel", "隐私条款") }
    }

    override fun initData() {
    }

}
