/*
 * Secrecy settings screen registered at route "/mine/setting/secrecy/". It inflates its layout,
 * wires the title's back action to the inherited back handling, and opens one of two sub-pages
 * through Router from each setting item.
 */
package com.talvovan.mine.setting.secrecy

import com.alibaba.android.arouter.facade.annotation.Route
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.router.Router
import com.talvovan.mine.R
import com.talvovan.mine.widght.SettingItem
import com.talvovan.mine.widght.SettingTitle

@Route(path = "/mine/setting/secrecy/")
class SettingSecrecyActivity : BaseMvpActivity<SettingSecrecyPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_secrecy
    }

    override fun createPresenter(): SettingSecrecyPresenter {
        return SettingSecrecyPresenter()
    }

    override fun initView() {
        // The safe calls mean that a view missing from the layout just leaves that listener unset,
        // without a crash.
        findViewById<SettingTitle>(R.id.st_title)?.setBackListener { callSuperBackPressed() }
        findViewById<SettingItem>(R.id.si_secrecy_desc)?.setOnClickListener { Router.toPage("/mine/setting/secrecy/desc/") }
        findViewById<SettingItem>(R.id.si_secrecy_setting)?.setOnClickListener { Router.toPage("/mine/setting/secrecy/setting/") }
    }

    /**
     * Nothing is loaded; the screen is static.
     */
    override fun initData() {

    }
}
