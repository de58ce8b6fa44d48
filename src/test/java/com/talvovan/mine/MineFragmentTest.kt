package com.talvovan.mine

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talvovan.base.common.getUserInfo
import com.talvovan.base.common.widget.AdDialog
import com.talvovan.base.event.EventBusManager
import com.talvovan.base.event.EventMessage
import com.talvovan.base.utils.SpHelper
import com.talvovan.login.LoginActivity
import com.talvovan.login.LoginFlow
import com.talvovan.login.LoginFlow.idleUntil
import com.talvovan.login.LoginFlow.oneKeyLogin
import com.talvovan.mine.about.AboutUsActivity
import com.talvovan.mine.setting.SettingActivity
import com.talvovan.mine.vip.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import com.talvovan.login.LoginFlow.inWindows
import com.talvovan.login.LoginFlow.lastToast
import com.talvovan.login.LoginFlow.next
import com.talvovan.standin.StandInServer

/** The Mine tab, hosted as MainActivity hosts it (MainActivity itself is another issue's). */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private lateinit var mine: View
    private lateinit var host: ActivityController<FragmentActivity>

    @Before
    fun setUp() {
        LoginFlow.agreedApp()
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        LoginFlow.settle()
        mine = host.get().findViewById(android.R.id.content)
    }

    private fun text(id: Int) = mine.findViewById<TextView>(id).text.toString()

    private fun opens(id: Int): String? {
        mine.findViewById<View>(id).performClick()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className
    }

    @Test
    fun loggedOutHeaderOpensLoginAndShowsTheUserAfterwards() {
        assertEquals("立即登录", text(R.id.tv_login_title))
        idleUntil { text(R.id.tv_vip_desc) == "开通会员可享5项特权" }
        assertEquals("开通会员可享5项特权", text(R.id.tv_vip_desc))
        assertEquals(LoginActivity::class.java.name, opens(R.id.item_feed_back))

        oneKeyLogin { mine.findViewById<View>(R.id.cl_login).performClick() }
        idleUntil { text(R.id.tv_login_desc) == "ID:10001" }
        assertEquals(getUserInfo()!!.name, text(R.id.tv_login_title))
        assertEquals("立即开通", text(R.id.tv_off))
        assertEquals(false, SpHelper.get("is_vip", false))

        EventBusManager.post(EventMessage<Any?>(1010))
        assertEquals("立即登录", text(R.id.tv_login_title))
    }

    @Test
    fun entriesOpenTheirScreensAndTheAdShowsOnce() {
        val ad = ShadowDialog.getLatestDialog() as AdDialog
        assertTrue(ad.isShowing)
        ad.findViewById<View>(com.talvovan.base.R.id.iv_ad_close).performClick()
        assertEquals(false, ad.isShowing)
        host.pause().resume()
        LoginFlow.settle()
        assertEquals(ad, ShadowDialog.getLatestDialog()) // closed once, it stays closed

        assertEquals(SettingActivity::class.java.name, opens(R.id.iv_setting))
        assertEquals(AboutUsActivity::class.java.name, opens(R.id.item_about_us))
        assertEquals(VipActivity::class.java.name, opens(R.id.tv_off))
    }

    @Test
    fun vipComesFromTheServerOnlyOnceTheOrderIsPaid() {
        oneKeyLogin()
        mine.findViewById<View>(R.id.tv_off).performClick()
        val vip = next(VipActivity::class.java)
        LoginFlow.settle()
        vip.findViewById<View>(R.id.btn_open_vip_now).performClick()
        inWindows(R.id.ll_ali_pay).performClick()
        inWindows(R.id.btn_pop_buy_now).performClick()
        assertTrue(idleUntil { lastToast() == "支付失败" })
        host.pause().resume()
        LoginFlow.settle()
        assertEquals("立即开通", text(R.id.tv_off))

        assertTrue(StandInServer.payOrder(StandInServer.lastOrderId()))
        host.pause().resume()
        assertTrue(idleUntil { text(R.id.tv_off) == "续费会员" })
        assertEquals(true, SpHelper.get("is_vip", false))
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.iv_vip_level).visibility)
        assertEquals("已享5项会员特权", text(R.id.tv_vip_title))
    }
}
