/*
 * Runs the launch screen: it gets agreement to the user and privacy terms, checks two runtime
 * permissions, then routes to the main page. On first launch it shows the full agreement dialog.
 * On later launches it sends the stored agreement version to the server, which decides whether an
 * update notice must be shown. Accepting either dialog records the agreement flag and version in
 * SpHelper and continues to setPermissions(), which ends in jump(). Declining opens an exit dialog
 * that either restarts the same branch or kills the process.
 */
package com.talvovan.superspeech.page

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.talvovan.base.BaseActivity
import com.talvovan.base.common.entity.PrivacyObj
import com.talvovan.base.router.Router
import com.talvovan.base.utils.ChannelUtil
import com.talvovan.base.utils.DateUtils
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.utils.StatusBarHelper
import com.talvovan.base.utils.delayRun
import com.talvovan.base.utils.isPermissionsGranted
import com.talvovan.base.utils.SECRECY_PRIVACY_AGREEMENT
import com.talvovan.base.utils.SECRECY_USER_AGREEMENT
import com.talvovan.base.utils.YUN_BASE_URL
import com.talvovan.base.utils.version
import com.talvovan.login.LoginModule
import com.talvovan.network.NetModule
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import com.talvovan.analysis.AnalysisModule
import com.talvovan.superspeech.R
import com.talvovan.superspeech.api.MainService
import com.talvovan.superspeech.widget.AgreementDialog
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.system.exitProcess

/**
 * Registered under this router path so other code can open the splash page by path.
 */
@Route(path = "/app/splash/")
class SplashActivity : BaseActivity() {
    /**
     * Set first in initData(), because every ClickableSpan appends it as a query parameter to the
     * agreement page links.
     */
    private lateinit var channel: String

    override fun getLayoutId() = R.layout.activity_splash

    override fun initData() {
        channel = ChannelUtil.getChannel(getContext())

        // The agreed flag picks the branch; the stored version is only sent to the server when the
        // user has agreed before.
        val isAgreedAgreement = SpHelper.get("sp_key_agreement_agree", false) as Boolean
        val agreementVersion = SpHelper.get("sp_key_agreement_version", 0) as Int
        if (isAgreedAgreement) {
            getPrivacyVersion(agreementVersion)
        } else {
            showAgreement(0)
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_visition).text = version
        StatusBarHelper.getInstance().setStyle(this, StatusBarHelper.Style.BLACKFONT_TRANSPARENT_FULLSCREEN)
    }

    /**
     * 获取最新服务协议版本
     */
    private fun getPrivacyVersion(agreementVersion: Int) {
        // The fixed id string and the stored version go to the server, and its reply says whether
        // the terms changed. The request runs on the io scheduler and the result is handled on the
        // main thread, where dialogs can be shown.
        HttpHelper.create(MainService::class.java, YUN_BASE_URL)
            .getPrivacyVersion("202104270239699350", agreementVersion.toString())
            .subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<PrivacyObj>(this, false) {
                override fun onSuccess(t: PrivacyObj?) {
                    t?.run {
                        // A true show flag opens the update dialog with the server's version,
                        // which gets saved if the user accepts.
                        if (privacy.show)
                            showAgreement(privacy.version, true)
                        else setPermissions() // 无更新直接进app，有更新需要弹出隐私协议
                    }
                }

                // A failed version check does not block the user; it is logged and startup
                // continues as if nothing changed.
                override fun onFailure(msg: String, code: Int) {
                    Logger.e(msg)
                    setPermissions()
                }
            })
    }

    /**
     * 检查权限，未授权时申请，之后进入主页
     */
    private fun setPermissions() {
        // Skips the request entirely when both permissions are already held.
        if (!isGranted()) requestPermissions()
        else jump()
    }

    /**
     * Must list the same two permissions that requestPermissions() asks for, or the check and the
     * request would disagree.
     */
    private fun isGranted(): Boolean {
        return isPermissionsGranted(
            arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"
            )
        )
    }

    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        // This runs after dialogs and network callbacks, so the activity may already be gone by
        // then.
        if (isDestroyed) return
        // With no stored time, the default 0L is the start of the interval, so the first check
        // treats the last request as long ago.
        val lastTime = SpHelper.get("sp_key_show_time", 0L) as Long
        // 距上次申请超过 24 小时才再次申请权限
        if (DateUtils.getDistanceTime(lastTime, System.currentTimeMillis()) > 24) {
            RxPermissions(this)
                .requestEach(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE"
                )
                // requestEach emits once per permission; toList answers once, when both are in,
                // so the time is stored and jump() runs once.
                .toList()
                .subscribe { _ ->
                    SpHelper.put("sp_key_show_time", System.currentTimeMillis())
                    jump()
                }
        } else jump()
    }

    /**
     * Opens the main page 1.5 s later and closes the splash.
     */
    private fun jump() {
        // The delay is applied on both paths, after permissions and when no request is made, so
        // the splash always shows for at least this long.
        delayRun(1500L) {
            Router.toPage("/app/main")
            // Finishing removes the splash from the back stack, so Back from the main page does
            // not return here.
            finish()
        }
    }

    /**
     * 弹出协议弹窗
     *
     * @param version 当前协议版本
     */
    private fun showAgreement(version: Int, isUpdate: Boolean = false) {
        // isUpdate picks one of two fixed texts, and the span offsets below are character indexes
        // into exactly these strings.
        val title = if (isUpdate) "协议更新通知" else "感谢您信任并使用超能录音转文字!"
        val msg =
            if (isUpdate) "尊敬的超能录音转文字用户：\n\n您好！为了为您提供更好的服务，我们依照最新的法律要求对《隐私条款》、《用户协议》部分条款进行更新，请您在使用/继续使用我们的产品货服务前仔细阅读并确认已充分理解上述协议，如有任何问题，您可以通过我们在隐私政策中提供的联系方式联系我们。"
            else "请您仔细阅读并充分理解《用户协议》及《隐私条款》。\n为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》和《隐私政策》内的所有条款。此外，在首次安装时，我们会向您询问是否授权您的如下权限：\n" +
                    "1、存储：用于将图片保存到本地\n" +
                    "2、相册：用于将图片保存到相册或从相册加载图片\n" +
                    "3、网络：用于您能够登录账号和调用识别服务\n" +
                    "4、相机：用于您的设备能够正常扫描文档\n" +
                    "5、设备信息：用于基础数据统计\n" +
                    "您可以在设备的系统设置功能中选择打开或关闭相应的权限，从而允许或拒绝我们收集和使用您的个人信息，您也可以通过超能文字识别设置页面管理设备权限。"

        // Any edit to msg means the span offsets must be counted again.
        val ssb = SpannableString(msg)
        // In the first-run text, offsets 11 to 17 cover the six characters 《用户协议》 and 18 to 24
        // cover 《隐私条款》, because the end index is exclusive. The update text has the two titles in
        // the opposite order, so its links are set in the opposite order.
        if (isUpdate) {
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Router.toWebView("$SECRECY_PRIVACY_AGREEMENT?channel=$channel", "隐私条款")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#0099FF") //设置文字颜色
                    ds.isUnderlineText = false      //设置下划线
                }
            }, 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Router.toWebView("$SECRECY_USER_AGREEMENT?channel=$channel", "用户协议")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#0099FF") //设置文字颜色
                    ds.isUnderlineText = false      //设置下划线
                }
            }, 49, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Router.toWebView("$SECRECY_USER_AGREEMENT?channel=$channel", "用户协议")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#0099FF") //设置文字颜色
                    ds.isUnderlineText = false      //设置下划线
                }
            }, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Router.toWebView("$SECRECY_PRIVACY_AGREEMENT?channel=$channel", "隐私条款")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#0099FF") //设置文字颜色
                    ds.isUnderlineText = false      //设置下划线
                }
            }, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The spans are built before this check, but the dialog is never shown on a destroyed
        // activity.
        if (isDestroyed) return

        AgreementDialog.newInstance(this)
            .setTitle(title)
            .setContent(ssb)
            .setPositiveButton(object : AgreementDialog.OnClickListener {
                override fun onClick(dialog: AgreementDialog) {
                    // Written first, so a later launch takes the server version-check path instead
                    // of the first-run dialog.
                    SpHelper.put("sp_key_agreement_agree", true)
                    // The network, login and analysis modules are started only when the first-run
                    // dialog is accepted, not the update notice.
                    if (!isUpdate) {
                        NetModule.init()
                        LoginModule.init()
                        runOnUiThread { AnalysisModule.init() }
                    }

                    // The first-run dialog stores 0. The update dialog stores the server's
                    // version; for example, accepting version 3 makes the next launch send "3".
                    SpHelper.put("sp_key_agreement_version", version)
                    dialog.dismiss()
                    // Permissions are only checked after the terms are accepted.
                    setPermissions()
                }
            })
            .setNegativeButton(object : AgreementDialog.OnClickListener {
                override fun onClick(dialog: AgreementDialog) {
                    dialog.dismiss()
                    // Declining does not exit right away; the user gets a second dialog to
                    // reconsider.
                    showExitTipsDialog()
                }
            }).show()
    }

    /**
     * 显示退出提示弹窗
     */
    private fun showExitTipsDialog() {
        // The span offsets 6 to 11 and 12 to 17 index into this exact sentence.
        val content = SpannableString("若您不同意《隐私条款》和《用户协议》将无法使用我们的产品和服务，并会退出APP")
        content.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                Router.toWebView("$SECRECY_PRIVACY_AGREEMENT?channel=$channel", "隐私条款")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#0099FF") //设置文字颜色
                ds.isUnderlineText = false      //设置下划线
            }
        }, 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        content.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                Router.toWebView("$SECRECY_USER_AGREEMENT?channel=$channel", "用户协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#0099FF") //设置文字颜色
                ds.isUnderlineText = false      //设置下划线
            }
        }, 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        AgreementDialog.newInstance(this)
            .setTitle("")
            .setContent(content, 16)
            .setPositiveButton(
                "我再想想",
                object : AgreementDialog.OnClickListener {
                    override fun onClick(dialog: AgreementDialog) {
                        dialog.dismiss()
                        // Reads the stored state again instead of keeping the earlier branch. This
                        // way "think again" returns to the same dialog the user just declined: the
                        // first-run dialog or the version check.
                        val version = SpHelper.get("sp_key_agreement_version", 0) as Int
                        val isAgree = SpHelper.get("sp_key_agreement_agree", false) as Boolean
                        if (isAgree) getPrivacyVersion(version)
                        else showAgreement(0)
                    }
                })
            .setNegativeButton("仍不同意", object : AgreementDialog.OnClickListener {
                override fun onClick(dialog: AgreementDialog) {
                    dialog.dismiss()
                    finish()
                    // finish() alone would leave the process running, so the process is ended
                    // outright after the activity is closed.
                    exitProcess(0)
                }
            }).show()
    }
}
