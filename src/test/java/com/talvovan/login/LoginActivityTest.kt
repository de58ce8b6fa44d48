/*
 * Drives the login screen end to end under Robolectric: one-key login, the phone page with its
 * send button and countdown, wrong and right codes, WeChat login that binds a phone, and results
 * passed between router pages. Each test starts from LoginFlow.agreedApp, which resets the
 * StandInServer and marks the agreement as accepted, and usually opens login through Router with
 * openLogin, which also returns the one-key auth page. Server replies arrive asynchronously, so
 * steps wait with idleUntil or settle before asserting.
 */
package com.talvovan.login

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.talvovan.base.common.getUserInfo
import com.talvovan.base.common.getUserToken
import com.talvovan.base.event.EventMessage
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.mvp.IBaseView
import com.talvovan.base.router.fragment.BaseRouterFragment
import com.talvovan.base.utils.SpHelper
import com.talvovan.login.LoginFlow.idleUntil
import com.talvovan.login.LoginFlow.lastToast
import com.talvovan.login.LoginFlow.next
import com.talvovan.login.LoginFlow.oneKeyLogin
import com.talvovan.login.LoginFlow.openLogin
import com.talvovan.login.LoginFlow.toPhonePage
import com.talvovan.login.LoginFlow.typeCode
import com.talvovan.login.LoginFlow.sendCode
import com.talvovan.base.router.Router
import com.talvovan.standin.StandInServer
import com.talvovan.login.LoginFlow.all
import com.umeng.commonsdk.statistics.common.DeviceConfig
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * Eleven digits, the length the send button needs to become enabled.
     */
    private val phone = "13800000000"

    @Before
    fun setUp() = LoginFlow.agreedApp()

    /**
     * Looks up any id as a TextView; EditText extends TextView, so the phone field works too.
     */
    private fun LoginActivity.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun oneKeyLoginExchangesTheDeviceTokenForAUser() {
        oneKeyLogin()
        assertTrue(getUserToken().isNotEmpty())
        assertEquals("10001", getUserInfo()!!.userId)
        // A sticky event stays posted for subscribers that register later, so the login result can
        // be read after the screen has finished.
        assertEquals(1000, EventBus.getDefault().getStickyEvent(EventMessage::class.java).code)
    }

    @Test
    fun otherNumberOpensPhonePageAndBackStepsThroughThePages() {
        val (login, page) = openLogin()
        toPhonePage(login, page)
        // The auth page's other-number button finishes the auth page and leaves the phone page
        // showing in the login screen.
        assertTrue(page.isFinishing)
        // sendCode returns only once the code page shows the number, so the first back press below
        // starts from the code page.
        login.sendCode()

        login.onBackPressed()
        // The page change is posted to the main looper; idle runs it before the phone field is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(login.text(R.id.et_phone).isShown)
        // From the phone page, back leaves the login screen itself.
        login.onBackPressed()
        assertTrue(login.isFinishing)
    }

    @Test
    fun withoutSimCardOneKeyFailsOverToPhonePage() {
        val tm = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // With the SIM marked absent, login must open straight on the phone page and start no auth
        // page, which the null next-started activity confirms.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        Router.login()
        val login = next(LoginActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(login.text(R.id.et_phone).isShown)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun phoneLoginNeedsAnElevenDigitNumberTheAgreementAndTheServersCode() {
        val (login, page) = openLogin()
        toPhonePage(login, page)
        val send = login.text(R.id.tv_send_verification_code)
        // Ten digits keep the send button disabled; the eleventh enables it.
        login.text(R.id.et_phone).text = phone.dropLast(1)
        assertFalse(send.isEnabled)
        login.text(R.id.et_phone).text = phone
        assertTrue(send.isEnabled)
        // The agreement box is still unticked, so the tap only shows the toast.
        send.performClick()
        assertEquals("请阅读并勾选《用户协议》和《隐私条款》", lastToast())
        Thread.sleep(1000) // the send button ignores a second tap within a second
        login.sendCode()
        // The countdown label reads 59 s right after the code page opens.
        assertEquals("59s后重发", login.text(R.id.tv_count_down_time).text.toString())
        // Sixty seconds of looper time run the countdown out; tapping the label must then resend
        // and restart it at 59 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        login.text(R.id.tv_count_down_time).performClick()
        assertTrue(idleUntil { login.text(R.id.tv_count_down_time).text == "59s后重发" })

        // The code the server issued to this number; the !! fails the test if none was sent.
        val code = StandInServer.lastSmsCode(phone)!!
        // Maps each digit d to 9 − d, e.g. 123456 to 876543, so a digit code differs in every
        // position and is surely wrong.
        typeCode(login, code.map { '0' + ('9' - it) }.joinToString(""))
        login.text(R.id.tv_submit).performClick()
        idleUntil { lastToast() == "验证码错误或已过期" }
        assertEquals("验证码错误或已过期", lastToast())

        val boxes = listOf(R.id.et_one, R.id.et_two, R.id.et_three, R.id.et_four, R.id.et_five, R.id.et_six)
        // Fills the six boxes in place over the wrong code typed earlier, one character per box.
        boxes.forEachIndexed { i, id -> login.findViewById<EditText>(id).setText(code[i].toString()) }
        // Another one-second pause between the two submit taps, as before the second send.
        Thread.sleep(1000)
        login.text(R.id.tv_submit).performClick()
        idleUntil { login.isFinishing }
        assertEquals(true, SpHelper.get("sp_key_is_login", false))
        assertEquals(phone, getUserInfo()!!.mobile)
        // Destroying the finished screen first means the 3 s idle below fires any leftover timer
        // after the page is gone.
        LoginFlow.destroyFinished()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the resend timer must not outlive the page
    }

    /** Sends a code on the phone or bind page and leaves before the code page opens a second later. */
    private fun LoginActivity.sendCodeAndLeave(number: String, leave: () -> Unit) {
        text(R.id.et_phone).text = number
        // Either page may have no agreement box, hence the nullable lookup.
        findViewById<CheckBox?>(R.id.cb_agreement)?.isChecked = true
        text(R.id.tv_send_verification_code).performClick()
        // Returns once the loading dialog is gone, i.e. the send request has replied, so leave()
        // runs before the code page opens.
        LoginFlow.settle()
        leave()
        LoginFlow.destroyFinished()
        // Two seconds of looper time fire whatever the send scheduled, now with the screen
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun leavingThePhoneOrBindPageRightAfterSendingACodeIsSafe() {
        val (login, page) = openLogin()
        toPhonePage(login, page)
        login.sendCodeAndLeave(phone) { login.onBackPressed() }
        assertTrue(login.isDestroyed)

        val (bind, auth) = openLogin()
        // Ticks the auth page's only checkbox, the privacy box that WeChat login needs.
        auth.all(CheckBox::class.java).single().performClick()
        // For a new account, WeChat login continues on the bind page of the same login screen.
        auth.findViewById<View>(R.id.iv_wx).performClick()
        LoginFlow.settle()
        bind.sendCodeAndLeave("13900001111") { bind.findViewById<View>(R.id.iv_back).performClick() }
        assertTrue(bind.isDestroyed)
    }

    @Test
    fun agreementTickIsOptionalWhenTheServerDoesNotAuditLogin() {
        // With no modules under audit, the phone page hides its agreement box.
        StandInServer.setAuditModules()
        val (login, page) = openLogin()
        toPhonePage(login, page)
        idleUntil { login.findViewById<View>(R.id.cb_agreement).visibility == View.GONE }
        login.text(R.id.et_phone).text = phone
        login.text(R.id.tv_send_verification_code).performClick()
        // The code is sent although the box was never ticked.
        assertTrue(idleUntil { StandInServer.lastSmsCode(phone) != null })
    }

    @Test
    fun weChatLoginOfANewAccountBindsAPhoneFirst() {
        val (login, page) = openLogin()
        page.findViewById<View>(R.id.iv_wx).performClick()
        // Tapping WeChat before ticking the privacy box only shows a toast.
        assertEquals("请同意用户协议和隐私协议", lastToast())
        page.all(CheckBox::class.java).single().performClick()
        page.findViewById<View>(R.id.iv_wx).performClick()
        LoginFlow.settle()
        assertTrue(page.isFinishing)

        login.sendCode("13900001111")
        // The submit button reads bind_now, which tells the bind page from the plain code page.
        assertEquals(login.getString(R.string.bind_now), login.text(R.id.tv_submit).text.toString())
        typeCode(login, StandInServer.lastSmsCode("13900001111")!!)
        login.text(R.id.tv_submit).performClick()
        idleUntil { login.isFinishing }
        // The expected name is the prefix string followed by the first six characters of the
        // device id from DeviceConfig.standInDeviceId.
        val weChatName = "用户" + DeviceConfig.standInDeviceId(login).substring(0, 6)
        assertEquals(weChatName, getUserInfo()!!.name)
    }

    /**
     * Router page with no layout (id 0) and an empty presenter that only records the code and the
     * pick extra delivered to onPageForResult.
     */
    class ResultPage : BaseRouterFragment<BasePresenter<*>>() {
        var result: Pair<Int, String?>? = null
        override fun getPageRouter() = "page_result"
        override fun getLayoutId() = 0
        override fun initView(view: View) {}
        override fun createPresenter(): BasePresenter<*> = object : BasePresenter<IBaseView>() {}
        override fun onPageForResult(code: Int, intent: Intent?) { result = code to intent?.getStringExtra("pick") }
    }

    @Test
    fun pageForResultReachesItsCallerAfterThePageItOpenedGoesBack() {
        val (login, _) = openLogin()
        val caller = ResultPage()
        // The caller instance is kept so its result can be read; result and further get fresh
        // pages.
        login.addPage("caller") { caller }
        login.addPage("result") { ResultPage() }
        login.addPage("further") { ResultPage() }
        val router = login.getFragmentRouter()
        router.toPage("caller")
        // Opens result with request code 7, then further on top of it.
        router.toPageForResult("result", 7)
        router.toPage("further")
        // Back from further delivers nothing to caller, since only result was opened for a result.
        router.pageBack()
        assertNull(caller.result)
        // Back from result with an intent hands code 7 and its pick extra to caller, the page that
        // asked.
        router.pageBack(Intent().putExtra("pick", "a"))
        assertEquals(7 to "a", caller.result)
    }
}
