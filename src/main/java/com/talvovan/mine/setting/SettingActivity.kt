/*
 * Settings screen that wires each row to an action: the account row opens the account page or the
 * login flow depending on a stored login flag, the cache row clears cached data, the notification
 * switch only shows a toast, and the update row asks SettingPresenter to check the server. The
 * presenter answers through upgrade(), which either reports that no update exists or shows a
 * non-cancelable dialog. Confirming in that dialog downloads the APK through DownloadUtils and
 * fills a progress bar until the download succeeds.
 */
package com.talvovan.mine.setting

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.talvovan.base.common.entity.UpdataResult
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.router.Router
import com.talvovan.base.utils.CacheDataUtils
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.utils.showShortToast
import com.talvovan.base.utils.showToast
import com.talvovan.mine.R
import com.talvovan.mine.utils.DownloadUtils
import com.talvovan.mine.widght.SettingItem
import com.talvovan.mine.widght.SettingTitle
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response

import java.io.File

@Route(path = "/mine/setting/")
class SettingActivity : BaseMvpActivity<BasePresenter<*>>() {
    /**
     * Each row view is looked up lazily on first access, so that first read must happen once the
     * content view holding these ids is set.
     */
    private val siAccountSetting by lazy { findViewById<SettingItem>(R.id.si_account_setting) }
    private val stTitle by lazy { findViewById<SettingTitle>(R.id.st_title) }
    private val siClearCache by lazy { findViewById<SettingItem>(R.id.si_clear_cache) }
    private val siMessageNotify by lazy { findViewById<SettingItem>(R.id.si_message_notify) }
    private val siCheckAndUpdate by lazy { findViewById<SettingItem>(R.id.si_check_and_update) }
    private val siAboutSecrecy by lazy { findViewById<SettingItem>(R.id.si_about_secrecy) }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun createPresenter(): BasePresenter<*> {
        return SettingPresenter(this)
    }

    override fun initView() {
        stTitle?.setBackListener { callSuperBackPressed() }
        siAccountSetting.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // The stored login flag defaults to false, so a missing key sends the user to
                // login.
                if (SpHelper.get("sp_key_is_login", false) as Boolean) {
                    Router.toPage("/mine/setting/account/")
                } else {
                    Router.login()
                }
            }
        })
        // The cache size is shown once when the screen opens; after clearing, the description is
        // blanked rather than measured again.
        siClearCache?.setDesc(CacheDataUtils.getCacheSize(this))
        siClearCache?.setOnClickListener {
            CacheDataUtils.clearAllCache(this)
            siClearCache.setDesc("")
            "清理完成".showToast()
        }
        // The switch only shows a toast; nothing is stored or sent here.
        siMessageNotify?.setOnCheckChangeListener { isChecked ->
            if (isChecked) {
                "通知已开启".showToast()
            } else {
                "通知已关闭".showToast()
            }
        }
        // The cast holds because createPresenter returns a SettingPresenter; the answer comes back
        // through upgrade().
        siCheckAndUpdate?.setOnClickListener { (mPresenter as SettingPresenter).checkAndUpdate() }
        siAboutSecrecy?.setOnClickListener { Router.toPage("/mine/setting/secrecy/") }
    }

    override fun initData() {

    }

    /**
     * A null result (request failure) and a result with an empty apkLink both count as already up
     * to date.
     */
    fun upgrade(result: UpdataResult?) {
        if (result == null || result.apkLink.isNullOrEmpty()) {
            "已是最新版本".showShortToast()
            return
        }

        val updataDialog = Dialog(this, R.style.WitheDialog)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_updata_version, null)

        updataDialog.setContentView(view)
        // The dialog cannot be closed by back or an outside touch, only by the cancel button or a
        // successful download.
        updataDialog.setCancelable(false)
        updataDialog.setCanceledOnTouchOutside(false)

        // layoutParams is read after setContentView has attached the view, since a view inflated
        // without a parent has none of its own.
        val layoutParams = view.layoutParams
        // The width is three quarters of the screen, for example 1080 px gives 810 px.
        layoutParams.width = (resources.displayMetrics.widthPixels * 0.75).toInt()
        view.layoutParams = layoutParams

        val tvContent = updataDialog.findViewById<TextView>(R.id.tv_content)
        val tvCancel = updataDialog.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = updataDialog.findViewById<TextView>(R.id.tv_confirm)
        val progressBar = updataDialog.findViewById<ProgressBar>(R.id.progress_bar)

        tvContent.text = result.tip

        // When forceUpgrade is "1", hiding cancel leaves download success as the only way out of
        // the dialog.
        if (result.forceUpgrade == "1") {
            tvCancel.visibility = View.GONE
        } else {
            tvCancel.visibility = View.VISIBLE
        }

        updataDialog.show()

        tvCancel.setOnClickListener {
            updataDialog.dismiss()
        }

        // A download error only shows a toast and keeps the dialog open, so confirm can be pressed
        // again.
        tvConfirm.setOnClickListener {
            if (result.forceUpgrade == "1") {
                progressBar.visibility = View.VISIBLE
                DownloadUtils.updateApk(result.apkLink, object : DownloadUtils.DownloadCallBack {
                    override fun downLoadError(response: Response<File>) {
                        response.message().showToast()
                    }

                    override fun downLoadProgress(progress: Progress) {
                        // fraction runs from 0 to 1 and toInt truncates, for example 0.427 gives
                        // 42.
                        progressBar.progress = (progress.fraction * 100).toInt()
                    }

                    override fun downLoadSuccessed() {
                        updataDialog.dismiss()
                    }
                })
            } else {
                progressBar.visibility = View.VISIBLE
                DownloadUtils.updateApk(result.apkLink, object : DownloadUtils.DownloadCallBack {
                    override fun downLoadError(response: Response<File>) {
                        response.message().showToast()
                    }

                    override fun downLoadProgress(progress: Progress) {
                        progressBar.progress = (progress.fraction * 100).toInt()
                    }

                    override fun downLoadSuccessed() {
                        updataDialog.dismiss()
                    }
                })
            }
        }

    }

}
