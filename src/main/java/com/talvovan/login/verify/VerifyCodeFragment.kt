/*
 * Shows a six-box verification-code screen for a phone number, runs a 60-second resend countdown,
 * and sends the entered code to the presenter either to log in or to change the bound mobile.
 * initView reads most arguments, wires the back, resend and submit clicks, starts the timer and
 * attaches one shared TextWatcher to all six boxes; initData then fills in the phone and focuses
 * the first box. Focus moves forward by unlocking only the next box as each one receives a
 * character, and moves backward through onKeyDownChild, which clears the previous box.
 * backspaceArmed is shared by that method and the watcher to decide when an empty sixth box falls
 * back to the fifth.
 */
package com.talvovan.login.verify

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.router.Router
import com.talvovan.base.router.fragment.BaseRouterFragment
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.login.LoginActivity
import com.talvovan.login.R
import java.util.HashMap

class VerifyCodeFragment : BaseRouterFragment<VerifyCodePresenter>() {
    /**
     * Filled from the "phone" argument in initData and read at click time by the resend, login and
     * change-mobile requests; it stays empty until initData runs.
     */
    var phone: String = ""
    /**
     * Sent only in the change-mobile parameters; it stays empty when the argument is absent.
     */
    private var sessionId: String = ""
    /**
     * The default is the literal text "null", not a Kotlin null, and initData restores that same
     * text when the argument is missing; it is passed unchanged to loginByMobile.
     */
    var socialUnionId: String = "null"
    /**
     * Chooses which request the submit button sends; it is false when the argument is absent.
     */
    private var isChangeMobile: Boolean = false
    /**
     * Two-step backspace state for the sixth box. True means the next backspace only clears the
     * sixth box and disarms. False means the next backspace on an empty sixth box moves back to
     * the fifth box and re-arms. For example, with "7" in the sixth box, the first press clears it
     * and the second press moves focus to the fifth box.
     */
    private var backspaceArmed: Boolean = true
    /**
     * Assigned in initView, so onDestroyView and onSuccess depend on initView having run first;
     * otherwise the lateinit access throws.
     */
    lateinit var countDownTimer: CountDownTimer

    override fun getLayoutId(): Int {
        return R.layout.fragment_verify_code
    }

    override fun initView(view: View) {
        // The lookup is deferred until the listener below first reads it.
        val ivBack by lazy { view.findViewById<ImageView>(R.id.iv_back) }
        arguments?.getString("btnText")?.let {
            requireView().findViewById<TextView>(R.id.tv_submit)?.text = it
        }
        arguments?.getString("socialUnionId")?.let {
            socialUnionId = it
        }
        arguments?.getString("sessionId")?.let {
            sessionId = it
        }
        // getBoolean returns a non-null value, so this block always runs, and a missing key yields
        // false.
        arguments?.getBoolean("isChangeMobile", false)?.let {
            isChangeMobile = it
        }
        ivBack.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                getFragmentRouter().pageBack()
            }
        })
        // The countdown lasts 60,000 ms with 1,000 ms ticks. Integer division turns the remaining
        // milliseconds into whole seconds, so 59,400 ms shows as 59. The label is grey and
        // unclickable while counting.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = millisUntilFinished / 1000 //转化为秒
                requireView().findViewById<TextView>(R.id.tv_count_down_time)?.let {
                    it.setTextColor(resources.getColor(R.color.color_CCCCCC))
                }
                requireView().findViewById<TextView>(R.id.tv_count_down_time)?.let {
                    it.setText(time.toString() + "s后重发")
                }
                // Keeps the resend listener below from firing while the countdown is running.
                requireView().findViewById<TextView>(R.id.tv_count_down_time)?.isClickable =
                    false
            }

            // Turns the label blue, shows the resend text and makes it clickable again.
            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.tv_count_down_time)?.let {
                    it.setTextColor(resources.getColor(R.color.color_0099FF))
                }
                requireView().findViewById<TextView>(R.id.tv_count_down_time)?.let {
                    it.setText("重新发送")
                }
                requireView().findViewById<TextView>(R.id.tv_count_down_time)?.isClickable =
                    true
            }
        }.start()
        //重新发送
        requireView().findViewById<TextView>(R.id.tv_count_down_time)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Only requests a new code; the countdown is not restarted here, only through
                    // onSuccess.
                    mPresenter.getCode(phone, isChangeMobile)
                }
            })
        requireView().findViewById<TextView>(R.id.tv_submit)
            .setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    // Any total other than six characters makes the click do nothing. The length
                    // counts the concatenated text, not how many boxes are filled.
                    if (getEditNumber().toString().length == 6) {
                        // The change-mobile request sends a map with mobile, code and sessionId;
                        // otherwise the phone, code and socialUnionId go to loginByMobile.
                        if (isChangeMobile) {
                            val params = HashMap<String, String>()
                            params["mobile"] = phone
                            params["code"] = getEditNumber().toString()
                            params["sessionId"] = sessionId
                            mPresenter.changeMobile(params)
                        } else {
                            mPresenter.loginByMobile(
                                phone,
                                getEditNumber().toString(),
                                socialUnionId
                            )
                        }
                    }
                }
            })

        // Spaces are removed before each box's length is measured, so a box holding only spaces
        // counts as empty.
        var oneLength =
            requireView().findViewById<EditText>(R.id.et_one)?.text.toString().replace(" ", "").length
        var twoLength = requireView().findViewById<EditText>(R.id.et_two)?.text.toString()
            .replace(" ", "").length
        var threeLength =
            requireView().findViewById<EditText>(R.id.et_three)?.text.toString().replace(" ", "").length
        var fourLength = requireView().findViewById<EditText>(R.id.et_four)?.text.toString()
            .replace(" ", "").length
        var fiveLength =
            requireView().findViewById<EditText>(R.id.et_five)?.text.toString().replace(" ", "").length
        var sixLength = requireView().findViewById<EditText>(R.id.et_six)?.text.toString()
            .replace(" ", "").length
        // On a fresh view only the first box can take focus. Locking the rest makes the watcher
        // the only way focus moves forward.
        if (oneLength == 0 && twoLength == 0 && threeLength == 0 && fourLength == 0 && fiveLength == 0 && sixLength == 0) {
            requireView().findViewById<EditText>(R.id.et_one)?.setFocusable(true)
            requireView().findViewById<EditText>(R.id.et_two)?.setFocusable(false)
            requireView().findViewById<EditText>(R.id.et_three)?.setFocusable(false)
            requireView().findViewById<EditText>(R.id.et_four)?.setFocusable(false)
            requireView().findViewById<EditText>(R.id.et_five)?.setFocusable(false)
            requireView().findViewById<EditText>(R.id.et_six)?.setFocusable(false)
        }
        // One instance serves all six boxes, so it cannot tell from its arguments which box
        // changed. afterTextChanged works this out from which box is focused, and onTextChanged
        // from which box is still focusable.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(mEditable: Editable) {
                // One character means a digit was just typed. The focused box locks itself, hands
                // focus to the next box, and keeps submit disabled until the sixth box is filled.
                if (mEditable.toString().length == 1) {
                    if (requireView().findViewById<EditText>(R.id.et_one).isFocused) {
                        requireView().findViewById<EditText>(R.id.et_one)?.setFocusable(false)
                        requireView().findViewById<EditText>(R.id.et_two)?.requestFocus()
                        requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
                    } else if (requireView().findViewById<EditText>(R.id.et_two).isFocused) {
                        requireView().findViewById<EditText>(R.id.et_two)?.setFocusable(false)
                        requireView().findViewById<EditText>(R.id.et_three)?.requestFocus()
                        requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
                    } else if (requireView().findViewById<EditText>(R.id.et_three).isFocused) {
                        requireView().findViewById<EditText>(R.id.et_three)?.setFocusable(false)
                        requireView().findViewById<EditText>(R.id.et_four)?.requestFocus()
                        requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
                    } else if (requireView().findViewById<EditText>(R.id.et_four).isFocused) {
                        requireView().findViewById<EditText>(R.id.et_four)?.setFocusable(false)
                        requireView().findViewById<EditText>(R.id.et_five)?.requestFocus()
                        requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
                    } else if (requireView().findViewById<EditText>(R.id.et_five).isFocused) {
                        requireView().findViewById<EditText>(R.id.et_five)?.setFocusable(false)
                        requireView().findViewById<EditText>(R.id.et_six)?.requestFocus()
                        requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
                    } else if (requireView().findViewById<EditText>(R.id.et_six).isFocused) {
                        // Once the sixth box is filled, the keyboard is hidden and submit is
                        // enabled.
                        val imm =
                            mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(
                            requireView().findViewById<EditText>(R.id.et_six)?.getWindowToken(),
                            0
                        )
                        requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = true
                        getEditNumber()
                    }
                } else if (requireView().findViewById<EditText>(R.id.et_six).isFocused) {
                    if (!backspaceArmed) {
                        requireView().findViewById<EditText>(R.id.et_six).clearFocus()
                        requireView().findViewById<EditText>(R.id.et_six).setFocusable(false)
                        requireView().findViewById<EditText>(R.id.et_five)
                            .setFocusableInTouchMode(true)
                        requireView().findViewById<EditText>(R.id.et_five).text.clear()
                        requireView().findViewById<EditText>(R.id.et_five).requestFocus()
                        requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
                        backspaceArmed = true

                    } else {
                        requireView().findViewById<EditText>(R.id.et_six).text.clear()
                        requireView().findViewById<EditText>(R.id.et_six).requestFocus()
                        requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
                        backspaceArmed = false
                    }

                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            // This runs before afterTextChanged for the same edit. It unlocks the box after the
            // one being typed in, so the requestFocus call in afterTextChanged can land there.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 1) {
                    // Boxes already passed are set unfocusable when focus leaves them, so the
                    // first still-focusable box in order is taken as the one being typed in. For
                    // example, typing into the first box unlocks the second, and afterTextChanged
                    // then locks the first and focuses the second.
                    if (requireView().findViewById<EditText>(R.id.et_one).isFocusable) {
                        requireView().findViewById<EditText>(R.id.et_two)?.setFocusable(true)
                        requireView().findViewById<EditText>(R.id.et_two)
                            ?.setFocusableInTouchMode(true)
                    } else if (requireView().findViewById<EditText>(R.id.et_two).isFocusable) {
                        requireView().findViewById<EditText>(R.id.et_three)?.setFocusable(true)
                        requireView().findViewById<EditText>(R.id.et_three)
                            ?.setFocusableInTouchMode(true)
                    } else if (requireView().findViewById<EditText>(R.id.et_three).isFocusable) {
                        requireView().findViewById<EditText>(R.id.et_four)?.setFocusable(true)
                        requireView().findViewById<EditText>(R.id.et_four)
                            ?.setFocusableInTouchMode(true)
                    } else if (requireView().findViewById<EditText>(R.id.et_four).isFocusable) {
                        requireView().findViewById<EditText>(R.id.et_five)?.setFocusable(true)
                        requireView().findViewById<EditText>(R.id.et_five)
                            ?.setFocusableInTouchMode(true)
                    } else if (requireView().findViewById<EditText>(R.id.et_five).isFocusable) {
                        requireView().findViewById<EditText>(R.id.et_six)?.setFocusable(true)
                        requireView().findViewById<EditText>(R.id.et_six)
                            ?.setFocusableInTouchMode(true)
                    }
                }
            }
        }
        // The same watcher object is added to every box, which relies on the focus checks above to
        // tell the boxes apart.
        requireView().findViewById<EditText>(R.id.et_one)?.addTextChangedListener(watcher)
        requireView().findViewById<EditText>(R.id.et_two)?.addTextChangedListener(watcher)
        requireView().findViewById<EditText>(R.id.et_three)?.addTextChangedListener(watcher)
        requireView().findViewById<EditText>(R.id.et_four)?.addTextChangedListener(watcher)
        requireView().findViewById<EditText>(R.id.et_five)?.addTextChangedListener(watcher)
        requireView().findViewById<EditText>(R.id.et_six)?.addTextChangedListener(watcher)
    }

    /**
     * 初始化一些中间的数据信息
     */
    override fun initData() {
        arguments?.let {
            // The phone argument is required, because this cast fails when getString returns null.
            phone = it.getString("phone") as String
            socialUnionId = it.getString("socialUnionId") ?: "null"
        }
        requireView().findViewById<TextView>(R.id.tv_phone)?.text = phone
        // Lets the first box take focus by touch and gives it focus, so typing starts there.
        requireView().findViewById<EditText>(R.id.et_one).isFocusableInTouchMode = true
        requireView().findViewById<EditText>(R.id.et_one).requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops further ticks once the view is gone, because onTick and onFinish call requireView,
        // which throws without a view.
        countDownTimer.cancel()
    }

    /**
     * 重新开始倒计时
     */
    fun onSuccess() {
        // CountDownTimer.start schedules from the current time, so this runs the full 60 seconds
        // again, disabling the resend label.
        countDownTimer.start()
    }

    /**
     * Joins the six boxes in order. The declared type is nullable, but the concatenation always
     * produces a String. For example, "1","2","3" and three empty boxes give "123", which fails
     * the six-character check on submit.
     */
    fun getEditNumber(): String? =
        requireView().findViewById<EditText>(R.id.et_one).text.toString() + requireView()
            .findViewById<EditText>(R.id.et_two).text.toString() + requireView()
            .findViewById<EditText>(R.id.et_three).text.toString() + requireView()
            .findViewById<EditText>(R.id.et_four).text.toString() + requireView()
            .findViewById<EditText>(R.id.et_five).text.toString() + requireView()
            .findViewById<EditText>(R.id.et_six).text.toString()


    //清除一些数据，并返回上一页
    fun finish(): Boolean {
        // Clears every box, makes the first box focusable and focused again, then pops the page;
        // it returns false in every case.
        requireView().findViewById<EditText>(R.id.et_one).text.clear()
        requireView().findViewById<EditText>(R.id.et_two).text.clear()
        requireView().findViewById<EditText>(R.id.et_three).text.clear()
        requireView().findViewById<EditText>(R.id.et_four).text.clear()
        requireView().findViewById<EditText>(R.id.et_five).text.clear()
        requireView().findViewById<EditText>(R.id.et_six).text.clear()
        requireView().findViewById<EditText>(R.id.et_one).isFocusableInTouchMode = true
        requireView().findViewById<EditText>(R.id.et_one).requestFocus()
        getFragmentRouter().pageBack()
        return false
    }

    /**
     * 向前清空输入框并移动焦点
     *
     */
    fun onKeyDownChild(): Boolean {

        // Steps back one box from whichever box is focused. The sixth box uses the two-step
        // backspaceArmed logic, the second to fifth boxes hand focus back directly, and nothing
        // happens when the first box or no box is focused; it returns false in every case.
        if (requireView().findViewById<EditText>(R.id.et_six).isFocused) {
            // If the sixth box still holds a digit, only that digit is cleared and the state
            // disarms, so the next press moves back.
            if (requireView().findViewById<EditText>(R.id.et_six).text.toString() != "") {
                requireView().findViewById<EditText>(R.id.et_six).text.clear()
                requireView().findViewById<EditText>(R.id.et_six).requestFocus()
                requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
                backspaceArmed = false

            } else {
                // The box is already empty and disarmed, so focus goes back to the fifth box,
                // which is cleared, and the state re-arms for the next time the sixth box is
                // reached.
                if (!backspaceArmed) {
                    requireView().findViewById<EditText>(R.id.et_six).clearFocus()
                    requireView().findViewById<EditText>(R.id.et_six).setFocusable(false)
                    requireView().findViewById<EditText>(R.id.et_five)
                        .setFocusableInTouchMode(true)
                    requireView().findViewById<EditText>(R.id.et_five).text.clear()
                    requireView().findViewById<EditText>(R.id.et_five).requestFocus()
                    requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
                    backspaceArmed = true

                } else {
                    requireView().findViewById<EditText>(R.id.et_six).text.clear()
                    requireView().findViewById<EditText>(R.id.et_six).requestFocus()
                    requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
                    backspaceArmed = false
                }
            }
        } else if (requireView().findViewById<EditText>(R.id.et_five).isFocused) {
            // A focused middle box is normally empty because focus moves on once it is filled.
            // Backspace therefore locks this box and clears the previous one, deleting the digit
            // before the caret.
            requireView().findViewById<EditText>(R.id.et_five).clearFocus()
            requireView().findViewById<EditText>(R.id.et_five).setFocusable(false)
            requireView().findViewById<EditText>(R.id.et_four).setFocusableInTouchMode(true)
            requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
            requireView().findViewById<EditText>(R.id.et_four).text.clear()
            requireView().findViewById<EditText>(R.id.et_four).requestFocus()

        } else if (requireView().findViewById<EditText>(R.id.et_four).isFocused) {
            requireView().findViewById<EditText>(R.id.et_four).clearFocus()
            requireView().findViewById<EditText>(R.id.et_four).setFocusable(false)
            requireView().findViewById<EditText>(R.id.et_three).setFocusableInTouchMode(true)
            requireView().findViewById<EditText>(R.id.et_three).text.clear()
            requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
            requireView().findViewById<EditText>(R.id.et_three).requestFocus()

        } else if (requireView().findViewById<EditText>(R.id.et_three).isFocused) {
            requireView().findViewById<EditText>(R.id.et_three).clearFocus()
            requireView().findViewById<EditText>(R.id.et_three).setFocusable(false)
            requireView().findViewById<EditText>(R.id.et_two).setFocusableInTouchMode(true)
            requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
            requireView().findViewById<EditText>(R.id.et_two).text.clear()
            requireView().findViewById<EditText>(R.id.et_two).requestFocus()

        } else if (requireView().findViewById<EditText>(R.id.et_two).isFocused) {
            requireView().findViewById<EditText>(R.id.et_two).clearFocus()
            requireView().findViewById<EditText>(R.id.et_two).setFocusable(false)
            requireView().findViewById<EditText>(R.id.et_one).setFocusableInTouchMode(true)
            requireView().findViewById<EditText>(R.id.et_one).text.clear()
            requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = false
            requireView().findViewById<EditText>(R.id.et_one).requestFocus()

        }
        return false
    }

    /**
     * 跳转到账号设置页面
     *
     */
    fun changeSuccess() {
        // Opens the account settings page through the global router rather than the fragment
        // router.
        Router.toPage("/mine/setting/account/")
    }

    /**
     * 登录成功，通知LoginActivity
     *
     */
    fun loginSuccess() {
        (activity as? LoginActivity)?.loginSuccess()
    }

    override fun createPresenter(): VerifyCodePresenter {
        // The presenter is built with the hosting activity; it is the mPresenter that the resend
        // and submit clicks call into.
        return VerifyCodePresenter(requireActivity())
    }

    override fun getPageRouter(): String {
        // The route name this fragment registers under with the fragment router.
        return "page_verify_code"
    }

}
