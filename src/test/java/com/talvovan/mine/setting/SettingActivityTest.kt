/*
 * Drives the settings page under Robolectric, with LoginFlow.agreedApp run before each test and
 * the page opened by its route each time. Each test taps rows and then checks what follows:
 * toasts, the update dialog, started intents, the cache row's text and the files in the cache dir.
 * The update check is tapped twice, first with no newer version and then after one is set on
 * StandInServer. The cache test writes its file before the page opens so the size appears in the
 * row.
 */
package com.talvovan.mine.setting

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.talvovan.base.common.entity.DataExtra
import com.talvovan.base.common.entity.UpdataResult
import com.talvovan.base.router.Router
import com.talvovan.login.LoginActivity
import com.talvovan.login.LoginFlow
import com.talvovan.login.LoginFlow.idleUntil
import com.talvovan.login.LoginFlow.lastToast
import com.talvovan.login.LoginFlow.next
import com.talvovan.mine.R
import com.talvovan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = LoginFlow.agreedApp()

    private fun open(): SettingActivity {
        Router.toPage("/mine/setting/")
        return next(SettingActivity::class.java)
    }

    /**
     * Reads the tv_desc text nested inside the row view with this id, which is where each row
     * shows its value.
     */
    private fun SettingActivity.desc(id: Int) = findViewById<View>(id).findViewById<TextView>(R.id.tv_desc).text.toString()

    @Test
    fun updateCheckSaysLatestOrDownloadsTheNewVersion() {
        val settings = open()
        settings.findViewById<View>(R.id.si_check_and_update).performClick()
        assertTrue(idleUntil { lastToast() == "已是最新版本" })

        // After this the test expects the dialog to offer no cancel button, as the tv_cancel
        // assertion below checks.
        StandInServer.setLatestVersion(2, "发现新版本", "修复了一些问题", true)
        settings.findViewById<View>(R.id.si_check_and_update).performClick()
        // The check answers asynchronously, so this polls until a dialog with tv_content exists
        // instead of reading the latest dialog at once.
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_content) != null })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("修复了一些问题", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_cancel).visibility)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(idleUntil { !dialog.isShowing })
        // Confirming starts an ACTION_VIEW intent with the APK MIME type, taken here from the
        // application's queue of started activities.
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun cacheClearsNotifyTogglesAndAccountAsksForLogin() {
        // 3000 bytes is 3000 / 1024 = 2.9296… KB, which the row shows rounded as "2.93KB".
        File(app.cacheDir, "old.bin").writeBytes(ByteArray(3000))
        val settings = open()
        assertEquals("2.93KB", settings.desc(R.id.si_clear_cache))
        settings.findViewById<View>(R.id.si_clear_cache).performClick()
        // After clearing, the row shows an empty string rather than a zero size, and the seeded
        // file is deleted.
        assertEquals("", settings.desc(R.id.si_clear_cache))
        assertFalse(File(app.cacheDir, "old.bin").exists())

        settings.findViewById<View>(R.id.si_message_notify).performClick()
        assertEquals("通知已开启", lastToast())

        settings.findViewById<View>(R.id.si_account_setting).performClick()
        // No login happens in this test, so the account row leads to the login page.
        next(LoginActivity::class.java)
    }

    @Test
    fun updateResultWithItsButtonTextsSerializes() {
        // Passes as long as writeObject does not throw for an UpdataResult carrying a DataExtra;
        // the written bytes are discarded.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(UpdataResult(extra = DataExtra("更新", "取消")))
    }
}
