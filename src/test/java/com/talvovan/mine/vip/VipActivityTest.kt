/*
 * Exercises the VIP page after LoginFlow.agreedApp, opening it by route and handing it over
 * through LoginFlow.openedVip. Tests pick a package in rv_setMeal, pay through buyWith, and check
 * toasts, the is_vip preference and order state on StandInServer. The WeChat test drives
 * WXPayEntryActivity directly with PayResp codes. It marks the order paid on StandInServer before
 * sending the success response, after which the page reloads.
 */
package com.talvovan.mine.vip

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvovan.base.router.Router
import com.talvovan.base.utils.SpHelper
import com.talvovan.login.LoginActivity
import com.talvovan.login.LoginFlow
import com.talvovan.login.LoginFlow.buyWith
import com.talvovan.login.LoginFlow.idleUntil
import com.talvovan.login.LoginFlow.openedVip
import com.talvovan.login.LoginFlow.lastToast
import com.talvovan.login.LoginFlow.next
import com.talvovan.login.LoginFlow.oneKeyLogin
import com.talvovan.mine.R
import com.talvovan.standin.StandInServer
import com.talvovan.superspeech.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VipActivityTest {

    @Before
    fun setUp() = LoginFlow.agreedApp()

    private fun openVip(): VipActivity {
        Router.toPage("/mine/vip/")
        return openedVip()
    }

    private fun VipActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun choosingAPackageAndPayingWithAlipayStaysUnpaid() {
        oneKeyLogin()
        val vip = openVip()
        assertEquals("会员专享5项特权", vip.text(R.id.tv_vip_privilege))
        val meals = vip.findViewById<RecyclerView>(R.id.rv_setMeal)
        // Three packages are listed, and the first is selected on open at 18.0; selecting position
        // 1 switches to 98.0 and the annual-membership button text.
        assertEquals(3, meals.adapter!!.itemCount)
        assertEquals("18.0", vip.text(R.id.tv_current_price))
        meals.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.rl_root).performClick()
        assertEquals("98.0", vip.text(R.id.tv_current_price))
        assertEquals("立即开通年度会员", vip.text(R.id.btn_open_vip_now))

        // Alipay ends here in a failure toast, and neither is_vip nor the order's paid state
        // changes.
        vip.buyWith(R.id.ll_ali_pay)
        assertTrue(idleUntil { lastToast() == "支付失败" })
        assertEquals(false, SpHelper.get("is_vip", false))
        assertFalse(StandInServer.isOrderPaid(StandInServer.lastOrderId()))
    }

    @Test
    fun openNowAsksForLoginWhenLoggedOut() {
        // Without oneKeyLogin, open now sends the user to the login page instead of paying.
        val vip = openVip()
        vip.findViewById<View>(R.id.btn_open_vip_now).performClick()
        next(LoginActivity::class.java)
    }

    @Test
    fun weChatPayNeedsWeChatAndItsResultReachesTheVipPage() {
        oneKeyLogin()
        val vip = openVip()
        val meals = vip.findViewById<RecyclerView>(R.id.rv_setMeal)
        meals.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.rl_root).performClick()
        vip.buyWith(R.id.ll_wx_pay)
        assertTrue(idleUntil { lastToast() == "未安装微信" })

        // The response handler is called on this activity object directly, so it still runs after
        // the activity has finished itself.
        val callback = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        assertTrue(callback.isFinishing) // not opened by WeChat
        // errCode -2 is WeChat's user-cancel code; it gives the cancel toast and leaves is_vip
        // false.
        callback.onResp(PayResp().apply { errCode = -2 })
        assertEquals("支付取消", lastToast())
        assertEquals(false, SpHelper.get("is_vip", false))

        assertTrue(StandInServer.payOrder(StandInServer.lastOrderId())) // WeChat takes the money
        // errCode 0 with the order already paid gives the success toast and sets is_vip true.
        callback.onResp(PayResp().apply { errCode = 0 })
        assertEquals("支付成功", lastToast())
        assertEquals(true, SpHelper.get("is_vip", false))
        assertTrue(idleUntil { vip.text(R.id.tv_current_price) == "18.0" }) // the page reloads
        // After the reload the page shows six privileges and three recommended users.
        assertEquals(6, vip.findViewById<RecyclerView>(R.id.rv_privilege).adapter!!.itemCount)
        assertEquals(3, vip.findViewById<RecyclerView>(R.id.rv_recommend_user).adapter!!.itemCount)

        // Selects the third package before the session is lost, so the following purchase uses it.
        meals.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.rl_root).performClick()
        StandInServer.reset() // the server no longer knows the session, so signing the contract fails
        Thread.sleep(1000) // "open now" ignores a second tap within a second
        vip.buyWith(R.id.ll_wx_pay)
        assertTrue(idleUntil { lastToast() == "登录已失效，请重新登录" })
    }
}
