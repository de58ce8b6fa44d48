/*
 * Shows the account settings screen: phone number, WeChat binding, logout and account
 * cancellation. initData asks the presenter for account info, and the presenter answers through
 * getInfoSuccess, which fills the shared data and phone fields. bindSuccess, unbindSuccess and
 * onNewIntent each request the info again so the screen is refreshed. Cancellation takes several
 * steps: queryCancel leads to queryCancelSuccess, which opens a dialog; if cancellation is
 * allowed, submitCancel asks for a second confirmation, then cancelNumber leads to cancelSuccess.
 * Every presenter call casts mPresenter to SettingAccountPresenter, which relies on
 * createPresenter returning that type.
 */
package com.talvovan.mine.setting.acount

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import app.text.StringHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.talvovan.base.common.entity.NumberResult
import com.talvovan.base.common.entity.QueryCancelData
import com.talvovan.base.common.logout
import com.talvovan.base.event.EVENT_KEY_MY
import com.talvovan.base.event.EventBusManager
import com.talvovan.base.event.EventMessage
import com.talvovan.base.event.KEY_LOGIN_OUT
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.router.Router
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.ShareHelper
import com.talvovan.base.utils.showToast
import com.talvovan.mine.R
import com.talvovan.mine.widght.SettingItem
import com.talvovan.mine.widght.SettingTitle
import com.talvovan.mine.widght.UnbundlingDialog
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 *<pre>
 * 描述: 设置中心账号管理页面
 *
 *</pre>
 */

@Route(path = "/mine/setting/account/")
class SettingAccountActivity : BaseMvpActivity<BasePresenter<*>>() {


    /**
     * The views are looked up lazily on first access, so they must not be touched before the
     * layout from getLayoutId has been set; otherwise findViewById returns null and the non-null
     * property type throws.
     */
    private  val titleBar: SettingTitle by lazy {
        findViewById<SettingTitle>(R.id.st_title) }

    private  val tvPhoneNumber: SettingItem by lazy { findViewById<SettingItem>(R.id.st_phone) }

    private  val tvWeChatNumber: SettingItem by lazy { findViewById<SettingItem>(R.id.si_wechat) }

    private  val btnLogout: ImageView by lazy { findViewById<ImageView>(R.id.btn_logout) }

    private  val btnCancel: ImageView by lazy { findViewById<ImageView>(R.id.btn_cancel) }


    /**
     * Stays null until the first getInfoSuccess; the WeChat click treats a null value the same as
     * an account with no WeChat bound.
     */
    private var data: NumberResult? = null

    /**
     * Empty until account info arrives; it is passed to the change-mobile page under the "mobile"
     * key.
     */
    var phone: String = ""

    /**
     * One listener is shared by the phone item, the WeChat item and both buttons, and it picks the
     * action by the clicked view's id.
     */
    private val clickListener = object : OnMultiClickListener() {
        override fun onMultiClick(v: View?) {
            when (v?.id) {
                R.id.st_phone -> {
                    ARouter.getInstance().build("/mine/changemobile/").withString("mobile", phone).navigation()
                }
                R.id.si_wechat -> {
                    // The installed-package check runs first, so authorization is never started
                    // without the WeChat app.
                    val hasInstallWechat: Boolean = ShareHelper.isAppInstall(this@SettingAccountActivity, "com.tencent.mm")
                    if (!hasInstallWechat) {
                        showToast("您还没有安装微信")
                        return
                    }
                    // If data is null or the WeChat field is null or empty, authorization starts a
                    // new binding; otherwise the unbind confirmation dialog opens.
                    if (data?.socialites?.wechat.isNullOrEmpty()) {
                        (mPresenter as SettingAccountPresenter).authorization(this@SettingAccountActivity, SHARE_MEDIA.WEIXIN)
                    } else {
                        unbind("wechat")
                    }
                }

                // Local logout happens before navigating to the main page; the two events then
                // tell other listeners that the "my" section changed and the user logged out.
                R.id.btn_logout -> {
                    logout()
                    Router.toPage("/app/main")
                    EventBusManager.post(EventMessage(EVENT_KEY_MY))
                    EventBusManager.post(EventMessage(KEY_LOGIN_OUT))
                }
                R.id.btn_cancel -> {
                    (mPresenter as SettingAccountPresenter).queryCancel()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_account
    }

    /**
     * Every presenter cast in this class depends on this being a SettingAccountPresenter.
     */
    override fun createPresenter(): BasePresenter<*> {
        return SettingAccountPresenter(this)
    }

    override fun initView() {
        // The title bar's back control calls the base back handling directly.
        titleBar.setBackListener{
            callSuperBackPressed()
        }
        tvPhoneNumber.setOnClickListener(clickListener)
        tvWeChatNumber.setOnClickListener(clickListener)
        btnLogout.setOnClickListener(clickListener)
        btnCancel.setOnClickListener( clickListener)
    }

    override fun initData() {
        (mPresenter as SettingAccountPresenter).getInfo()
    }

    /**
     * The result is stored so the WeChat click can later choose between bind and unbind; an empty
     * WeChat value clears the item's description.
     */
    fun getInfoSuccess(data: NumberResult) {
        this.data = data
        phone = data.mobile
        tvPhoneNumber.setDesc(phone)
        if (EmptyUtil.isEmpty(data.socialites.wechat)) {
            tvWeChatNumber.setDesc("")
        } else {
            tvWeChatNumber.setDesc(data.socialites.wechat)
        }
    }

    fun bindSuccess() {
        (mPresenter as SettingAccountPresenter).getInfo()
    }

    fun unbindSuccess() {
        (mPresenter as SettingAccountPresenter).getInfo()
    }

    /************************************************ 注销账号 **********************************************************/

    fun cancelSuccess() {
        // Handler() with no argument binds to the current thread's looper; after 800 ms it logs
        // out, posts the logout event and closes this screen.
        Handler().postDelayed({
            showToast("")
            logout()
            EventBusManager.post(EventMessage(KEY_LOGIN_OUT))
            finish()
        }, 800)
    }

    fun queryCancelSuccess(data: QueryCancelData) {
        val cancelBinding: SpannableString = SpannableString("注销账户是不可恢复的操作，操作之前，请确认与账户相关的服务均已进行妥善处理。")
        cancelBinding.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#F54336")
                ds.isUnderlineText = false
            }
            override fun onClick(view: View) {
            }
        }, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // equals(true) compares as a Boolean whether or not success is nullable; both branches
        // reuse the same highlighted content text.
        if (data.success.equals(true)) {
            UnbundlingDialog.newInstance(this@SettingAccountActivity)
                    .setTitle("")
                    .setContent(cancelBinding)
                    .setTitleFlag(true)
                    .setPositiveButton("") { dialog ->
                        dialog.dismiss()
                    }
                    .setNegativeButton("") { dialog ->
                        submitCancel()
                        dialog.dismiss()
                    }
                    .show()
        } else {
            // Joins errorMsgs with newlines but no trailing one; for example ["a", "b"] gives
            // "a\nb", and an empty list gives an empty tips string.
            val buffer = StringBuffer()
            for (i in 0 until data.errorMsgs.size) {
                buffer.append(data.errorMsgs[i])
                if (i != data.errorMsgs.size - 1) {
                    buffer.append("\n")
                }
            }
            val tips = buffer.toString()
            UnbundlingDialog.newInstance(this@SettingAccountActivity)
                    .setTitle("")
                    .setContent(cancelBinding)
                    .setTitleFlag(true)
                    .setTips(tips)
                    .setPositiveButton("") { dialog ->
                        dialog.dismiss()
                    }
                    .setNegativeButton("") { dialog ->
                        joinQQGroup(data.qqKey)
                        dialog.dismiss()
                    }
                    .show()
        }
    }

    /**
     * Shown only after the first dialog is confirmed; the account is deleted only if the negative
     * button here triggers cancelNumber. The red span covers character indices 4 to 13, since the
     * end index is exclusive.
     */
    private fun submitCancel() {
        val cancelBinding: SpannableString = SpannableString("我们将彻底删除你的账户信息，账户信息一旦删除，将不可恢复，请确认是否注销？")
        cancelBinding.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#F54336")
                ds.isUnderlineText = false
            }

            override fun onClick(view: View) {
            }
        }, 4, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        UnbundlingDialog.newInstance(this@SettingAccountActivity)
                .setTitle("")
                .setContent(cancelBinding)
                .setTitleFlag(true)
                .setPositiveButton("") { dialog ->
                    dialog.dismiss()
                }
                .setNegativeButton("") { dialog ->
                    (mPresenter as SettingAccountPresenter).cancelNumber()
                    dialog.dismiss()
                }
                .show()


    }

    /**
     * The key is turned into the intent's data URI; if no activity can handle it, startActivity
     * throws, a toast is shown and false is returned.
     */
    fun joinQQGroup(key: String): Boolean {
        val intent = Intent()
        intent.data = Uri.parse("" + key)
        return try {
            startActivity(intent)
            true
        } catch (e: Exception) {
            showToast("未安装手机QQ或者安装的版本不兼容")
            false
        }
    }

    /**
     * Any type other than "wechat" is treated as QQ for both the title and the content.
     */
    private fun unbind(type: String) {
        val title: String = if (type == "wechat") {
            "是否解除微信绑定"
        } else {
            "是否解除QQ绑定"
        }
        // Null-safe access lets the dialog open even before data is loaded, and in that case the
        // account name passed to the builder is null.
        val content:String =if (type=="wechat"){
            StringHelper.appendTwoStrings(StringHelper.newStringBuilder(""), data?.socialites?.wechat, "")
        } else{
            StringHelper.appendTwoStrings(StringHelper.newStringBuilder(""), data?.socialites?.qq, "")
        }

        UnbundlingDialog.newInstance(this@SettingAccountActivity)
                .setTitle(title)
                .setContent(content)
                .setNegativeButton("") { dialog -> dialog.dismiss() }
                .setPositiveButton("") { dialog ->
                    (mPresenter as SettingAccountPresenter).unbind(type)
                    dialog.dismiss()
                }
                .show()
    }

    /************************** 收到新的 Intent 后刷新账号信息 ************************************/
    override fun onNewIntent(intent: Intent?) {
        // The account info is fetched again every time this activity receives a new intent.
        super.onNewIntent(intent)
        (mPresenter as SettingAccountPresenter).getInfo()
    }
}
