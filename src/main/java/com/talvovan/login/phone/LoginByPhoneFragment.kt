/*
 * A phone-number login screen. Typing into the phone field shows or hides a clear button, enables
 * the send button only at exactly 11 characters, and copies the text into phone. Pressing send
 * asks LoginByPhonePresenter for a verification code, and its success callback getYzmSuccessed
 * opens the verify-code page one second later with phone attached. On load, initData asks the
 * presenter for the models list; showModels then picks either a checkbox agreement that must be
 * ticked before sending or a plain agreement row that is not required. Both forms open the user or
 * privacy web pages with the channel appended as a query parameter.
 */
package com.talvovan.login.phone

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.router.Router
import com.talvovan.base.router.fragment.BaseRouterFragment
import com.talvovan.base.utils.ChannelUtil
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.SECRECY_PRIVACY_AGREEMENT
import com.talvovan.base.utils.SECRECY_USER_AGREEMENT
import com.talvovan.base.utils.showToast
import com.talvovan.login.R

class LoginByPhoneFragment : BaseRouterFragment<BasePresenter<*>>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_by_phone
    }

    private lateinit var cbAgreement: CheckBox
    private lateinit var llAgreement: LinearLayout
    /**
     * Filled in initView from ChannelUtil and appended to every agreement link; reading it before
     * initView throws, since it is lateinit.
     */
    private lateinit var channel: String
    /**
     * Rewritten on every edit of the phone field, so it may hold a partial number; the
     * 11-character check gates only the send button, and no digit check is made.
     */
    var phone: String = ""
    /**
     * Set only by showModels, so it stays false until the models request succeeds, and until then
     * sending needs no ticked box.
     */
    private var isMustSelected: Boolean = false

    override fun getPageRouter(): String {
        return "page_login_by_phone"
    }

    override fun initView(view: View) {
        // Each lazy delegate looks up its view on first use; all of them are used below, while the
        // view exists.
        val ivBack by lazy { view.findViewById<ImageView>(R.id.iv_back) }
        val tvUse by lazy { view.findViewById<TextView>(R.id.tv_use) }
        val tvPrivate by lazy { view.findViewById<TextView>(R.id.tv_private) }
        val etPhone by lazy { view.findViewById<EditText>(R.id.et_phone) }
        val tvSend by lazy { view.findViewById<TextView>(R.id.tv_send_verification_code) }
        val imClose by lazy { view.findViewById<ImageView>(R.id.image_close) }
        cbAgreement = view.findViewById<CheckBox>(R.id.cb_agreement)
        llAgreement = view.findViewById<LinearLayout>(R.id.ll_agreement)
        channel = ChannelUtil.getChannel(mContext)
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The !! assertion makes s non-null here; empty text hides the clear icon.
                if (s!!.isNotEmpty()) imClose.visibility = View.VISIBLE else imClose.visibility = View.GONE
                // Typing the 11th character enables send; deleting one character disables it
                // again.
                tvSend.isEnabled = s.length == 11
                phone = s.toString()
            }
        })
        // Clearing the field fires afterTextChanged, which hides this icon, disables send and
        // resets phone to empty.
        imClose.setOnClickListener { etPhone.text.clear() }
        tvSend.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // Stops the request only when the agreement rule is on and the box is unticked.
                if (isSelected()) {
                    (mPresenter as LoginByPhonePresenter).getCode(phone)
                }
            }
        })
        ivBack.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                fragmentRouter.pageBack()
            }
        })
        tvUse.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                Router.toWebView(SECRECY_USER_AGREEMENT + "?channel=" + channel, "用户协议")
            }
        })
        tvPrivate.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                Router.toWebView(SECRECY_PRIVACY_AGREEMENT + "?channel=" + channel, "隐私条款")
            }
        })
        // The span offsets count characters of this literal: 7 to 13 covers the first bracketed
        // title with its brackets, and 14 to 20 covers the second, so changing the text means
        // recounting them.
        val agreementText = SpannableString("勾选代表您同意《用户协议》和《隐私条款》")
        agreementText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                Router.toWebView(SECRECY_USER_AGREEMENT + "?channel=" + channel, "用户协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#0099FF");
                ds.isUnderlineText = false
            }
        }, 7, 13,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreementText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                Router.toWebView(SECRECY_PRIVACY_AGREEMENT + "?channel=" + channel, "隐私条款")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#0099FF");
                ds.isUnderlineText = false
            }
        }, 14, 20,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        cbAgreement.text = agreementText
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        cbAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initData() {
        (mPresenter as LoginByPhonePresenter).getModels()
    }


    /**
     * Returns true whenever the rule is off, even with the box unticked; otherwise an unticked box
     * shows a toast and returns false.
     */
    private fun isSelected(): Boolean {
        if (isMustSelected) {
            if (!cbAgreement.isChecked) {
                "请阅读并勾选《用户协议》和《隐私条款》".showToast()
                return false
            }
        }
        return true
    }

    override fun createPresenter(): BasePresenter<*> {
        return LoginByPhonePresenter(requireActivity());
    }

    //获取验证码成功
    fun getYzmSuccessed() {
        //延迟1秒跳转
        Handler().postDelayed(Runnable {
            // Runs one second after a successful send; phone is read at that moment, so edits made
            // during the delay are what get forwarded. A page left meanwhile opens nothing.
            if (!isAdded) return@Runnable
            val intent = Intent()
            // The verify-code page gets its button label and the number as extras.
            intent.putExtra("btnText", getString(R.string.login_now))
            intent.putExtra("phone", phone)
            fragmentRouter.toPage("page_verify_code", intent)
        }, 1000)
    }

    fun showModels(models: List<String>) {
        var isLogin = false
        // Any "login" entry turns the rule on; duplicates change nothing, and an empty list leaves
        // it off.
        for (item in models) {
            if (item == "login") {
                isLogin = true
            }
        }
        // Exactly one of the two agreement views is visible after each call.
        if (isLogin) {
            isMustSelected = true
            cbAgreement.visibility = View.VISIBLE
            llAgreement.visibility = View.GONE
        } else {
            isMustSelected = false
            cbAgreement.visibility = View.GONE
            llAgreement.visibility = View.VISIBLE
        }
    }
}
