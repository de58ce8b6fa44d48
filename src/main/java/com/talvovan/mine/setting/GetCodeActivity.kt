/*
 * Shows the signed-in user's avatar and a masked copy of the "mobile" extra, lets the user request
 * a code for that number and submit it, and on success routes to "/login/main/" with isChangeBind
 * set and the returned session id. initData fills the header and initView wires the controls. The
 * code button starts a 60-second countdown and calls GetCodePresenter.getCode, while the next
 * button sends the trimmed input to verificationOldMobile. The presenter answers through
 * verificationSuccess, which stops the countdown before navigating. The one countDownTimer is
 * shared by the code button, verificationSuccess and onDestroy.
 */
package com.talvovan.mine.setting

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.talvovan.base.common.getUserInfo
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.GlideWrapper
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.showToast
import com.talvovan.base.weight.TitleBar
import com.talvovan.mine.R

@Route(path = "/mine/changemobile/")
class GetCodeActivity : BaseMvpActivity<GetCodePresenter>() {

    /**
     * Each view is resolved with findViewById on its first access rather than when the activity is
     * constructed.
     */
    private val titleBar: TitleBar by lazy {
        findViewById<TitleBar>(R.id.titleBar)
    }

    private val ivHead: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_avatar)
    }

    private val tvPhoneNumber: TextView by lazy {
        findViewById<TextView>(R.id.tv_phone_number)
    }

    private val etCode: EditText by lazy {
        findViewById<EditText>(R.id.et_code)
    }

    private val btnCode: TextView by lazy {
        findViewById<TextView>(R.id.btn_getCode)
    }

    private val btnNext: TextView by lazy {
        findViewById<TextView>(R.id.btn_next)
    }

    /**
     * Assigned in initData; reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var phone: String

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops further onTick and onFinish calls from writing to btnCode after
        // the screen is destroyed.
        countDownTimer.cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_get_code
    }

    override fun createPresenter(): GetCodePresenter {
        return GetCodePresenter(this)
    }

    override fun initData() {
        val avatar = getUserInfo()?.avatar
        // toString() on the nullable extra always gives phone a non-null String.
        phone = intent?.getStringExtra("mobile").toString()
        GlideWrapper.with(this).load(avatar)
            .placeholder(R.drawable.icon_avatar)
            .error(R.drawable.icon_avatar)
            .into(ivHead)
        // A number shorter than 11 characters leaves tvPhoneNumber with the text it already had.
        if (phone.isNotEmpty() && phone.count() >= 11) {
            // Replaces indices 3..7 with five stars, so an 11-digit number keeps its first three
            // and last three digits, e.g. 13812345678 shows as 138*****678.
            tvPhoneNumber.text = phone.replaceRange(3, 8, "*****").toString()
        }
    }

    override fun initView() {
        titleBar.setBtnBackClickListener(object : TitleBar.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        titleBar.setTitleText("换绑手机号")
        titleBar.setTitleTextStyle(R.color.color_19191A, 17)

        // The button is disabled before the request goes out, so it stays disabled until the
        // countdown ends or verificationSuccess re-enables it, even when getCode fails.
        btnCode.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // Only checks that phone is non-empty; the 11-character rule from initData is not
                // applied here.
                if (phone.count() > 0) {
                    countDownTimer.start()
                    btnCode.isEnabled = false
                    mPresenter.getCode()
                } else {
                    "手机号码错误".showToast()
                }
            }

        })

        btnNext.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                val code = etCode.text.toString().trim()
                // Rejects only blank input; the six-character rule lives in the text watcher that
                // enables this button.
                if (code.count() > 0) {
                    mPresenter.verificationOldMobile(code)
                } else {
                    "请输入正确验证码".showToast()
                }
            }

        })

        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Counts the untrimmed text: exactly six characters enables Next at full opacity, and
            // any other length disables it at 40%.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.count() == 6) {
                        btnNext.alpha = 1f
                        btnNext.isEnabled = true
                    } else {
                        btnNext.alpha = 0.4f
                        btnNext.isEnabled = false
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    fun getCodeSuccess() {
    }

    fun verificationSuccess(sessionId: String) {
        // An empty session id is ignored, so the countdown keeps running and no navigation
        // happens.
        if (sessionId.isNotEmpty()) {
            // Stopping the timer re-enables the button, as onFinish would.
            countDownTimer.cancel()
            btnCode.text = "重新获取"
            btnCode.isEnabled = true
            ARouter.getInstance()
                .build("/login/main/")
                .withBoolean("isChangeBind", true)
                .withString("sessionId", sessionId)
                .navigation()
        }
    }


    /**
     * 60 000 ms in total with a tick every 1 000 ms gives a 60-second cooldown and about one label
     * update per second.
     */
    private val millisInFuture: Long = 60000

    private val countDownInterval: Long = 1000

    /**
     * This is initialised in declaration order after millisInFuture and countDownInterval; moving it
     * above them would build the timer with zero values.
     */
    @SuppressLint("SetTextI18n")
    val countDownTimer: CountDownTimer =

        object : CountDownTimer(millisInFuture, countDownInterval) {
            // Restores the retry label and re-enables the button once the 60 seconds run out.
            override fun onFinish() {
                btnCode.text = "重新获取"
                btnCode.isEnabled = true
                cancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59 400 ms left shows as "59s后重发".
                val seconds = (millisUntilFinished / 1000).toInt()
                btnCode.text = "${seconds}s后重发"
                // Re-enables early only when the remaining time equals countDownInterval exactly,
                // that is 1 000 ms.
                if (millisUntilFinished == countDownInterval) {
                    btnCode.isEnabled = true
                    cancel()
                }
            }
        }


    override fun onResume() {
        super.onResume()
        // Next follows the six-character rule; the code button is left to the countdown.
        btnNext.isEnabled = etCode.text.count() == 6
    }

}
