/*
 * Bind or change-phone page. initView reads socialUnionId, sessionId and isChangeBind from the
 * arguments, tracks the typed number, and enables sending only for an 11-character entry. The send
 * button asks BindPhonePresenter for a code. On success the presenter calls onSuccess, which
 * forwards every stored value to the verify page. Back pops the page and, inside LoginActivity,
 * finishes login.
 */
package com.talvovan.login.bind

import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.talvovan.base.router.fragment.BaseRouterFragment
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.login.LoginActivity
import com.talvovan.login.R

import java.util.HashMap

/**
 * 绑定手机号
 */
class BindPhoneFragment : BaseRouterFragment<BindPhonePresenter>() {

    //获取上一页传递过来的 socialUnionId值
    private var socialUnionId = "null"
    /**
     * Stays at its initial value unless the arguments carry sessionId.
     */
    private var sessionId = ""

    /**
     * Refreshed on every text change, so it always equals the field's current text sent to getCode
     * and the verify page.
     */
    var phone = ""
    private var isChangeMobile = false//是否是修改手机号

    override fun createPresenter(): BindPhonePresenter {
        return BindPhonePresenter(requireActivity())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bind_phone
    }

    override fun getPageRouter(): String {
        return "page_bind_phone"
    }


    override fun initData() {

    }


    override fun initView(view: View) {
        // Lazy locals defer each findViewById until the first use below.
        val icBack by lazy {
            view.findViewById<ImageView>(R.id.iv_back)
        }
        val icClose by lazy {
            view.findViewById<ImageView>(R.id.image_close)
        }
        val etPhone by lazy {
            view.findViewById<EditText>(R.id.et_phone)
        }

        val tvSend by lazy {
            view.findViewById<TextView>(R.id.tv_send_verification_code)
        }

        //获取Bundle传递的值
        val socialId = arguments?.getString("socialUnionId")
        // Only a non-null argument replaces the default, so a missing key keeps the initial value.
        socialId?.let {
            socialUnionId = socialId
        }

        //获取传递解绑的id
        val sessionIdChange = arguments?.getString("sessionId")
        sessionIdChange?.let {
            sessionId = sessionIdChange
        }

        //获取传递修改的值
        arguments?.let {
            // Read only when arguments exist; otherwise it stays false and the code is requested
            // for binding.
            isChangeMobile = it.getBoolean("isChangeBind", false)
        }


        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // For example, typing a tenth digit shows the clear icon but keeps send disabled;
                // an eleventh enables it; a twelfth disables it again.
                if (s!!.isNotEmpty()) {
                    icClose.visibility = View.VISIBLE
                } else {
                    icClose.visibility = View.GONE
                }
                tvSend.isEnabled = s.length == 11
                phone = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        icClose.setOnClickListener {
            etPhone.text.clear()
        }
        // No click guard here, unlike the back icon, so repeated taps each request a code.
        tvSend.setOnClickListener {
            presenter.getCode(phone, isChangeMobile)
        }
        icBack.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // Pops this page first, then treats leaving binding as a completed login when the
                // host is LoginActivity.
                getFragmentRouter().pageBack()
                //在登录页中从绑定手机号返回时，按登录成功处理
                val loginActivity = activity
                if (loginActivity is LoginActivity) {
                    loginActivity.loginSuccess()
                }
            }
        })
    }

    //返回验证码，传递参数到验证码输入页面
    fun onSuccess(result: HashMap<String, String>) {
        // Waits 1000 ms before moving to the verify page; a Handler with no looper argument needs
        // the calling thread to have one, here the main thread. A page left meanwhile opens nothing.
        Handler().postDelayed({
            if (!isAdded) return@postDelayed
            // Despite its name, this is an Intent used to carry extras; isChangeMobile is sent
            // under a different key than the isChangeBind key this page reads.
            val bundle = Intent()
            bundle.putExtra("btnText", getString(R.string.bind_now))
            bundle.putExtra("socialUnionId", socialUnionId)
            bundle.putExtra("isChangeMobile", isChangeMobile)
            bundle.putExtra("sessionId", sessionId)
            bundle.putExtra("phone", phone)

            getFragmentRouter().toPage("page_verify_code", bundle)
        }, 1000)
    }
}
