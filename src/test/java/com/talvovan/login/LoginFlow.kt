package com.talvovan.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talvovan.base.router.Router
import com.talvovan.base.utils.SpHelper
import com.talvovan.mine.vip.VipActivity
import com.talvovan.network.NetModule
import com.talvovan.network.core.LoadingDialog
import com.talvovan.standin.StandInServer
import com.umeng.umverify.AuthPageActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Test helpers: drive the app as a user would, through its routes and the stand-in services. */
object LoginFlow {
    /**
     * Read on every use because Robolectric makes a new application for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Fresh stand-in server and an app whose agreement was accepted (what Splash then starts). */
    fun agreedApp() {
        // Controllers kept from an earlier test are dropped.
        started.clear()
        while (shadowOf(app).nextStartedActivity != null) continue // nothing left over from an earlier test
        StandInServer.start()
        // Clears anything the server kept from an earlier test.
        StandInServer.reset()
        SpHelper.put("sp_key_agreement_agree", true)
        NetModule.init()
        LoginModule.init()
    }

    /**
     * Polls for up to 10 s. Each round moves both the main looper and real time by 20 ms, so
     * replies from background threads arrive and app timers fire. It returns the final check
     * instead of throwing, so callers assert where it matters.
     */
    fun idleUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // the app's clock runs on too
            Thread.sleep(20)
        }
        // Frame 1 is the caller of idleUntil, which is the wait that timed out.
        return condition().also { if (!it) println("[test] gave up waiting at " + Throwable().stackTrace[1]) }
    }

    /** Waits out the requests under way: each shows the loading dialog until its reply is in. */
    fun settle() {
        // Idling first lets requests posted to the main looper start before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { !LoadingDialog.isShow() }
    }

    /** Starts the next activity the app asked for (ARouter and SDKs start them through the app). */
    fun <T : Activity> next(cls: Class<T>): T {
        // Waits because the start may be requested from a background thread.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(app).nextStartedActivity
        // Fails if another activity was asked for first.
        assertEquals(cls.name, intent.component?.className)
        // The controller is kept so destroyFinished can take this activity down later.
        return Robolectric.buildActivity(cls, intent).setup().also { started += it }.get()
    }

    private val started = mutableListOf<ActivityController<out Activity>>()

    /** What the system does with finished screens: destroys them. */
    fun destroyFinished() {
        // Finished activities are paused, stopped and destroyed.
        started.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        started.removeAll { it.get().isDestroyed }
    }

    /**
     * Null when there is no toast or its view is not a TextView.
     */
    fun lastToast(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /**
     * Depth-first search, root first; the children of a matching view are not searched.
     */
    fun <T : View> Activity.all(cls: Class<T>, root: View = window.decorView): List<T> =
        if (cls.isInstance(root)) listOf(cls.cast(root)!!)
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(cls, g.getChildAt(it)) } } ?: emptyList()

    /** The view with this id in the newest window that has it (dialogs and popups included). */
    fun inWindows(id: Int): View {
        val wm = android.view.WindowManagerGlobal.getInstance()
        // The newest window root is listed last, hence the reverse. Throws if no window has the
        // id.
        return wm.viewRootNames.reversed().firstNotNullOf { wm.getRootView(it)?.findViewById<View>(id) }
    }

    /** Opens login from a logged-out screen and returns the login screen and the one-key auth page. */
    fun openLogin(open: () -> Unit = { Router.login() }): Pair<LoginActivity, AuthPageActivity> {
        open()
        val login = next(LoginActivity::class.java)
        // Idling lets the login screen request the auth page.
        shadowOf(Looper.getMainLooper()).idle()
        return login to next(AuthPageActivity::class.java)
    }

    /** One-key login with the auth page's privacy box ticked. */
    fun oneKeyLogin(open: () -> Unit = { Router.login() }): LoginActivity {
        val (login, page) = openLogin(open)
        page.all(CheckBox::class.java).single().performClick()
        // CheckBox is a Button, so it is excluded; single() fails if the page shows more than one
        // other button.
        page.all(Button::class.java).single { it !is CheckBox }.performClick()
        idleUntil { login.isFinishing }
        assertEquals(true, SpHelper.get("sp_key_is_login", false))
        return login
    }

    /** The "other number" button of the auth page: the phone page of the login screen. */
    fun toPhonePage(login: LoginActivity, page: AuthPageActivity): View {
        page.findViewById<View>(R.id.iv_phone).performClick()
        settle()
        return login.findViewById(R.id.frame)
    }

    /** Phone or bind page: number typed, agreement ticked, code sent; returns once the code page shows. */
    fun LoginActivity.sendCode(number: String = "13800000000") {
        // et_phone is absent until the phone or bind page shows.
        idleUntil { findViewById<TextView?>(R.id.et_phone) != null }
        findViewById<TextView>(R.id.et_phone).text = number
        // Some pages have no agreement box.
        findViewById<CheckBox?>(R.id.cb_agreement)?.isChecked = true
        findViewById<TextView>(R.id.tv_send_verification_code).performClick()
        idleUntil { StandInServer.lastSmsCode(number) != null }
        // The code page is up once it shows the number the code went to.
        idleUntil { findViewById<TextView?>(R.id.tv_phone)?.text?.toString() == number }
        assertEquals(number, findViewById<TextView>(R.id.tv_phone).text.toString())
    }

    /** The VIP page the app opened, once the server's packages and privileges are on it. */
    fun openedVip(): VipActivity = next(VipActivity::class.java).also { vip ->
        settle()
        idleUntil { vip.findViewById<TextView>(com.talvovan.mine.R.id.tv_vip_privilege).text.toString() == "会员专享5项特权" }
    }

    /** "Open now", then pay in the order popup with the chosen method. */
    fun VipActivity.buyWith(method: Int) {
        findViewById<View>(com.talvovan.mine.R.id.btn_open_vip_now).performClick()
        // method is the view id of a payment option in the order popup.
        inWindows(method).performClick()
        inWindows(com.talvovan.mine.R.id.btn_pop_buy_now).performClick()
    }

    /** Types a code into the six boxes one character at a time, as the focus moves along. */
    fun typeCode(activity: FragmentActivity, code: String) {
        val boxes = listOf(R.id.et_one, R.id.et_two, R.id.et_three, R.id.et_four, R.id.et_five, R.id.et_six)
            .map { activity.findViewById<EditText>(it) }
        // Exactly one box must hold focus at each step, otherwise single() throws.
        boxes[0].requestFocus() // the user taps the first box
        for (c in code) {
            boxes.single { it.isFocused }.append(c.toString())
            // Lets the app move focus to the next box before the next character.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
