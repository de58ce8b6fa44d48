/*
 * Checks the splash screen's agreement flow under Robolectric, with StandInServer started and
 * reset before each test. On first start the agreement dialog is shown, and agreeing stores the
 * agreement flags, sets up the HTTP cache and the statistics modules, and asks for permissions.
 * After the permission result the splash finishes and /app/main is opened once. Other tests cover
 * disagreeing, which shows exit tips, and an agreed user whose server privacy version is newer,
 * who sees an update dialog with two clickable links. The last test checks that a Retrofit service
 * made for another host leaves later services on API_BASE_URL.
 */
package com.talvovan.superspeech.page

import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.webkit.WebView
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.TextView
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.SECRECY_USER_AGREEMENT
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.weight.TitleBar
import com.talvovan.lib_web.WebViewActivity
import com.talvovan.network.NetModule
import com.talvovan.network.core.HttpHelper
import com.talvovan.standin.StandInServer
import com.talvovan.superspeech.AppFlow
import com.talvovan.superspeech.R
import com.talvovan.superspeech.api.MainService
import com.talvovan.superspeech.application.App
import com.quatatec.plus.statistic.plus.XNPlusConfigApi
import com.umeng.commonsdk.UMConfigure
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
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        StandInServer.start()
        StandInServer.reset()
    }

    /**
     * Runs the main looper every 20 ms until the condition holds or 10 seconds pass, and returns
     * without failing on a timeout, so the assertion after it reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun Dialog.title() = findViewById<TextView>(R.id.tv_title_agreement_dialog).text.toString()

    private fun startSplash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun firstStartShowsAgreementAndAgreeStartsModulesThenMainOnce() {
        val splash = startSplash()
        val dialog = latestDialog()
        assertEquals("感谢您信任并使用超能录音转文字!", dialog.title())
        // Clearing UMConfigure's appKey and XNPlusConfigApi's started flag first means the
        // assertions after the tap can only pass if agreeing set them again.
        ReflectionHelpers.setStaticField(UMConfigure::class.java, "appKey", null)
        ReflectionHelpers.setField(XNPlusConfigApi.getInstance(), "started", false)

        dialog.findViewById<Button>(R.id.btn_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, SpHelper.get("sp_key_agreement_agree", false))
        // The first agreement stores version 0; the default of -1 tells this apart from a key that
        // was never written.
        assertEquals(0, SpHelper.get("sp_key_agreement_version", -1))
        // After agreeing, HttpHelper's cache lives in the HttpCache folder under cacheDir.
        assertEquals(File(app.cacheDir, "HttpCache"), HttpHelper.cache.directory)
        assertEquals("YOUR_UMENG_APP_KEY", ReflectionHelpers.getStaticField<String>(UMConfigure::class.java, "appKey"))
        assertEquals(true, ReflectionHelpers.getField<Boolean>(XNPlusConfigApi.getInstance(), "started"))

        val request = shadowOf(splash).lastRequestedPermission
        // Answers the permission request with both permissions denied; the splash still goes on to
        // main.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        idleUntil { splash.isFinishing }
        // The extra sleep and idle let any delayed start run, so a second /app/main would show up
        // in openedPaths.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("/app/main"), AppFlow.openedPaths())
    }

    @Test
    fun disagreeShowsExitTips() {
        startSplash()
        latestDialog().findViewById<Button>(R.id.btn_disagree).performClick()

        val tips = latestDialog()
        // The tips dialog reuses the agreement buttons with different texts.
        assertEquals("我再想想", tips.findViewById<Button>(R.id.btn_agree).text.toString())
        assertEquals("仍不同意", tips.findViewById<Button>(R.id.btn_disagree).text.toString())
        assertTrue(tips.findViewById<TextView>(R.id.tv_content_agreement_dialog).text.startsWith("若您不同意"))
    }

    @Test
    fun agreedStartAsksServerAndShowsUpdatedAgreement() {
        SpHelper.put("sp_key_agreement_agree", true)
        // The stored agreement has no version set while the server reports version 3, so the
        // splash shows the update notice after asking the server.
        StandInServer.setPrivacyVersion(3)
        startSplash()

        // The update dialog appears only after the server call, so this polls for it.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = latestDialog()
        assertEquals("协议更新通知", dialog.title())
        val content = dialog.findViewById<TextView>(R.id.tv_content_agreement_dialog)
        val text = content.text as Spanned
        // Spans are sorted by start so their order matches the text: privacy terms first, then the
        // user agreement.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《隐私条款》", "《用户协议》"), links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // Each link's onClick starts an activity whose "title" extra is the link text without the
        // brackets.
        assertEquals(listOf("隐私条款", "用户协议"), links.map { it.onClick(content); shadowOf(app).nextStartedActivity.getStringExtra("title") })
        dialog.findViewById<Button>(R.id.btn_agree).performClick()
        // Agreeing to the update stores the server's version 3.
        assertEquals(3, SpHelper.get("sp_key_agreement_version", 0))
    }

    @Test
    fun agreementLinkOpensWebView() {
        startSplash()
        val content = latestDialog().findViewById<TextView>(R.id.tv_content_agreement_dialog)
        val spans = (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java)
        // The earliest span in the first-start text is the user agreement link.
        spans.minByOrNull { (content.text as Spanned).getSpanStart(it) }!!.onClick(content)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals("用户协议", started.getStringExtra("title"))
        assertTrue(started.getStringExtra("url")!!.startsWith(SECRECY_USER_AGREEMENT))

        // Starting WebViewActivity with that same intent shows the title in the TitleBar and loads
        // exactly the intent's URL.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        assertEquals("用户协议", web.findViewById<TitleBar>(R.id.titleBar).getTitleTextView().text.toString())
        assertEquals(started.getStringExtra("url"), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aServiceForAnotherHostLeavesLaterServicesOnTheStartHost() {
        // Initialises networking, creates one service for another host and then one with no host
        // given; the retrofit left in HttpHelper must use API_BASE_URL plus "/".
        NetModule.init()
        HttpHelper.create(MainService::class.java, "http://127.0.0.2:1/")
        HttpHelper.create(MainService::class.java)
        assertEquals("$API_BASE_URL/", HttpHelper.retrofit!!.baseUrl().toString())
    }
}
