/*
 * Opens ToolsActivity from the home tab's all-abilities link and checks its labels for a user
 * without VIP. It then checks that each tool entry routes to its page. Next it logs in, buys VIP
 * through the Alipay button with PayTask and StandInServer completing the payment, and waits for
 * is_vip in SpHelper. Finally it opens the screen again and checks the VIP labels.
 */
package com.talvovan.superspeech.page.tools

import android.view.View
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.talvovan.base.router.Router
import com.talvovan.base.utils.SpHelper
import com.talvovan.login.LoginFlow
import com.talvovan.login.LoginFlow.buyWith
import com.talvovan.standin.StandInServer
import com.talvovan.superspeech.AppFlow
import com.talvovan.superspeech.AppFlow.idle
import com.talvovan.superspeech.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolsActivityTest {

    @Test
    fun allToolsFromHomeRoutesEveryEntry() {
        val main = AppFlow.startMain()
        main.findViewById<View>(R.id.tv_all_ability).performClick()
        val tools = AppFlow.startNext<ToolsActivity>()
        idle()
        assertEquals("全部功能", tools.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("立即开通", tools.findViewById<TextView>(R.id.tv_off).text.toString())
        assertEquals("开通会员解锁全部功能", tools.findViewById<TextView>(R.id.tv_vip_title).text.toString())

        for (id in listOf(R.id.sl_audio_cut, R.id.sl_audio_crop, R.id.sl_audio_merge, R.id.si_recorder, R.id.si_tts,
                R.id.sl_audio_import, R.id.si_voice_translation, R.id.tv_off)) tools.findViewById<View>(id).performClick()
        // One path per clicked view, in click order, so tv_off leads to the VIP page.
        assertEquals(listOf("/voice/audio_cut_list", "/voice/audio_crop_list", "/voice/audio_merge_list", "/voice/new_recording",
            "/voice/audio_to_text", "/voice/import", "/page/translate", "/mine/vip/"), AppFlow.openedPaths())

        LoginFlow.oneKeyLogin()                                          // a logged-in user buys VIP
        Router.toPage("/mine/vip/")
        PayTask.succeedNextPaymentForTest()
        LoginFlow.openedVip().buyWith(com.talvovan.mine.R.id.ll_ali_pay)
        // The server pays the last order, and the app must then see is_vip set to true.
        StandInServer.payOrder(StandInServer.lastOrderId())
        assertTrue(LoginFlow.idleUntil { SpHelper.get("is_vip", false) == true })
        Thread.sleep(1000)                                               // past the 1 s double-click guard
        main.findViewById<View>(R.id.tv_all_ability).performClick()
        val again = AppFlow.startNext<ToolsActivity>()
        idle()
        // A new ToolsActivity reads the VIP state on opening, so its button and title text change.
        assertEquals("续费会员", again.findViewById<TextView>(R.id.tv_off).text.toString())
        assertEquals("已开启多项特权", again.findViewById<TextView>(R.id.tv_vip_title).text.toString())
    }
}
