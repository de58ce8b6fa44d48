/*
 * Shows the about screen, reachable by the router path /mine/about/, with the current version, the
 * privacy policy and user agreement links, and a contact entry. AboutUsPresenter fetches config
 * data and returns it through setConfig, which replaces the group key that the contact entry uses.
 * Agreement taps pass a URL carrying the distribution channel to Router.toWebView. The contact tap
 * fires an intent for an external app and shows a toast when none handles it.
 */
package com.talvovan.mine.about

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.talvovan.base.common.entity.ConfigData
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.router.Router
import com.talvovan.base.utils.ChannelUtil
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.SECRECY_PRIVACY_AGREEMENT
import com.talvovan.base.utils.SECRECY_USER_AGREEMENT
import com.talvovan.base.utils.version
import com.talvovan.base.utils.setCenterTitleBold
import com.talvovan.base.utils.showToast
import com.talvovan.base.weight.TitleBar
import com.talvovan.mine.R
import com.talvovan.mine.widght.SettingItem

@Route(path = "/mine/about/")
class AboutUsActivity : BaseMvpActivity<BasePresenter<*>>() {
    /**
     * Each view is found by id on first access and cached afterwards, so access needs the layout
     * to be inflated first.
     */
    val titleBar: TitleBar by lazy {
        findViewById<TitleBar>(R.id.titleBar)
    }

    val userAgreement: SettingItem by lazy {
        findViewById<SettingItem>(R.id.si_user_agreement)
    }

    val privacyPolicy: SettingItem by lazy {
        findViewById<SettingItem>(R.id.sl_privacy_policy)
    }

    private val tvContactUs: TextView by lazy {
        findViewById<TextView>(R.id.tv_contact_us)
    }

    private val tvVersion: TextView by lazy {
        findViewById<TextView>(R.id.tv_version)
    }

    /**
     * Holds the initial value until setConfig replaces it; a tap before the config request
     * succeeds sends this value.
     */
    private var key: String = "YOUR_QQ_GROUP_KEY"

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun createPresenter(): BasePresenter<*> {
        return AboutUsPresenter(this)
    }

    /**
     * The cast holds because createPresenter returns an AboutUsPresenter.
     */
    override fun initData() {
        (presenter as AboutUsPresenter).getConfigParams()
    }

    override fun initView() {
        // Read once and captured by both agreement listeners, so every tap uses the same channel.
        val channel = ChannelUtil.getChannel(getContext())
        tvVersion.text =
            String.format(resources.getString(R.string.current_version), version)

        titleBar.setTitleText(getString(R.string.about_us))
        titleBar.setTitleTextStyle(R.color.color_19191A, 20)


        setCenterTitleBold(titleBar.getTitleTextView())

        titleBar?.setBtnBackClickListener(object : TitleBar.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        // For channel "abc" the URL becomes SECRECY_PRIVACY_AGREEMENT + "?channel=abc"; the user
        // agreement link is built the same way.
        privacyPolicy.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                //隐私协议
                val privacyUrl = SECRECY_PRIVACY_AGREEMENT + "?channel=" + channel
                val desc = resources.getString(R.string.about_secrecy_desc_zhengce)
                Router.toWebView(privacyUrl, desc)
            }
        })

        userAgreement.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                //用户协议
                val userUrl = SECRECY_USER_AGREEMENT + "?channel=" + channel
                val desc = resources.getString(R.string.about_secrecy_desc_xieyi)
                Router.toWebView(userUrl, desc)
            }

        })

        tvContactUs.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                //联系我们
                joinQQGroup(key)
            }

        })
    }

    /**
     * The key goes at the end of the encoded URL. startActivity throws when no installed app
     * handles the intent, so the catch shows a toast and returns false; otherwise the method
     * returns true.
     */
    fun joinQQGroup(key: String): Boolean {
        val intent = Intent()
        intent.data =
            Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
        return try {
            startActivity(intent)
            true
        } catch (e: java.lang.Exception) {
            // 未安装手Q或安装的版本不支持
            "未安装手机QQ或者安装的版本不兼容".showToast()
            false
        }
    }

    fun setConfig(data: ConfigData) {
        key = data.qqKey
    }

}
