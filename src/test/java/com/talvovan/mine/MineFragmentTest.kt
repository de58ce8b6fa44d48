/*
 * Tests the Mine tab starting from the app's splash via AppFlow: login and logout from its header,
 * the entries that open other screens, the ad popup, and VIP status after payment. openMine starts
 * the main screen, taps the Mine tab, keeps the activity controller in host and points mine at the
 * window's decor view, so text and opens search the whole window. Tests bring the screen back with
 * host.pause().resume() and expect the tab to refresh, waiting with idleUntil or settle before
 * asserting.
 */
package com.talvovan.mine

import android.view.View
import android.widget.TextView
import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.talvovan.base.common.getUserInfo
import com.talvovan.base.common.widget.AdDialog
import com.talvovan.base.utils.SpHelper
import com.talvovan.login.LoginActivity
import com.talvovan.login.LoginFlow
import com.talvovan.login.LoginFlow.idleUntil
import com.talvovan.login.LoginFlow.oneKeyLogin
import com.talvovan.mine.about.AboutUsActivity
import com.talvovan.mine.setting.SettingActivity
import com.talvovan.mine.setting.acount.SettingAccountActivity
import com.talvovan.superspeech.AppFlow
import com.talvovan.superspeech.page.MainActivity
import com.talvovan.mine.vip.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import com.talvovan.login.LoginFlow.buyWith
import com.talvovan.login.LoginFlow.lastToast
import com.talvovan.login.LoginFlow.next
import com.talvovan.standin.StandInServer

/** The Mine tab of the main screen, reached from the app's start. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private lateinit var mine: View
    private lateinit var host: ActivityController<out Activity>

    /** The app started from its splash (popups: whether the server has ads), then the Mine tab. */
    private fun openMine(popups: Boolean = false): MainActivity {
        // popups chooses whether the server has ads to show on start.
        val main = AppFlow.startMain(popups)
        // Kept so tests can pause and resume the main screen.
        host = AppFlow.started
        main.findViewById<View>(com.talvovan.superspeech.R.id.tab_item_mine).performClick()
        LoginFlow.settle()
        mine = main.window.decorView
        return main
    }

    private fun text(id: Int) = mine.findViewById<TextView>(id).text.toString()

    /**
     * Taps the view and returns the class name of the activity the app asked to start, or null if
     * none; the activity is not started, and each call takes the next request.
     */
    private fun opens(id: Int): String? {
        mine.findViewById<View>(id).performClick()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className
    }

    @Test
    fun loggedOutHeaderOpensLoginShowsTheUserAndLogoutComesBackHere() {
        val main = openMine()
        assertEquals("立即登录", text(R.id.tv_login_title))
        // The VIP description comes from a request, so it is awaited before it is read.
        idleUntil { text(R.id.tv_vip_desc) == "开通会员可享5项特权" }
        assertEquals("开通会员可享5项特权", text(R.id.tv_vip_desc))
        // Logged out, the feedback entry opens the login screen instead.
        assertEquals(LoginActivity::class.java.name, opens(R.id.item_feed_back))

        // Opens login from the tab's header instead of the default route.
        oneKeyLogin { mine.findViewById<View>(R.id.cl_login).performClick() }
        // 10001 is the user id the server gives for one-key login.
        idleUntil { text(R.id.tv_login_desc) == "ID:10001" }
        assertEquals(getUserInfo()!!.name, text(R.id.tv_login_title))
        assertEquals("立即开通", text(R.id.tv_off))
        // is_vip stays false for a user with no paid order.
        assertEquals(false, SpHelper.get("is_vip", false))

        mine.findViewById<View>(R.id.iv_setting).performClick()
        next(SettingActivity::class.java).findViewById<View>(R.id.si_account_setting).performClick()
        val account = next(SettingAccountActivity::class.java)
        LoginFlow.settle()
        account.findViewById<View>(R.id.btn_logout).performClick()
        // Logout asks for MainActivity; the existing screen is then resumed instead of a new one
        // being started.
        assertEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        host.pause().resume()
        LoginFlow.settle()
        // The pager is back on index 2, the Mine tab.
        assertEquals(2, main.findViewById<ViewPager>(com.talvovan.superspeech.R.id.viewPager).currentItem)
        assertEquals("立即登录", text(R.id.tv_login_title))
    }

    @Test
    fun entriesOpenTheirScreensAndTheAdShowsOnce() {
        openMine(popups = true)
        // Waits until the latest dialog is an AdDialog with position 4 that is showing.
        idleUntil { (ShadowDialog.getLatestDialog() as? AdDialog)?.let { it.position == 4 && it.isShowing } == true }
        val ad = ShadowDialog.getLatestDialog() as AdDialog
        assertTrue(ad.isShowing)
        ad.findViewById<View>(com.talvovan.base.R.id.iv_ad_close).performClick()
        assertEquals(false, ad.isShowing)
        host.pause().resume()
        LoginFlow.settle()
        assertEquals(ad, ShadowDialog.getLatestDialog()) // closed once, it stays closed

        // Each opens takes the next start request, so the order of taps matches the order of
        // checks.
        assertEquals(SettingActivity::class.java.name, opens(R.id.iv_setting))
        assertEquals(AboutUsActivity::class.java.name, opens(R.id.item_about_us))
        assertEquals(VipActivity::class.java.name, opens(R.id.tv_off))
    }

    @Test
    fun vipComesFromTheServerOnlyOnceTheOrderIsPaid() {
        openMine()
        oneKeyLogin()
        // tv_off opens the VIP page; openedVip waits until its packages and privileges have
        // loaded.
        mine.findViewById<View>(R.id.tv_off).performClick()
        LoginFlow.openedVip().buyWith(R.id.ll_ali_pay)
        // The payment in the popup fails, so the order stays unpaid and the tab must still offer
        // to open VIP.
        assertTrue(idleUntil { lastToast() == "支付失败" })
        host.pause().resume()
        LoginFlow.settle()
        assertEquals("立即开通", text(R.id.tv_off))

        // Marks the last order paid on the server; only then must the resumed tab show the renewal
        // texts and store is_vip.
        assertTrue(StandInServer.payOrder(StandInServer.lastOrderId()))
        host.pause().resume()
        assertTrue(idleUntil { text(R.id.tv_off) == "续费会员" && text(R.id.tv_vip_title) == "已享5项会员特权" })
        assertEquals(true, SpHelper.get("is_vip", false))
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.iv_vip_level).visibility)
        assertEquals("已享5项会员特权", text(R.id.tv_vip_title))
    }
}
