/*
 * Opens the privacy route after LoginFlow.agreedApp before each test, then checks the documents
 * sub-page, the permission-switch sub-page and ChannelUtil reading a channel from an APK. Each
 * document row starts WebViewActivity with that document's URL plus a channel query. Each switch
 * reflects whether its permission is granted, and tapping one hands off to the system app-details
 * screen. The channel test builds a small zip in the cache dir and points a ContextWrapper's
 * applicationInfo at it.
 */
package com.talvovan.mine.setting.secrecy

import android.Manifest
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import com.talvovan.base.router.Router
import com.talvovan.base.utils.ChannelUtil
import com.talvovan.base.utils.SECRECY_PRIVACY_AGREEMENT
import com.talvovan.base.utils.SECRECY_PRIVACY_GUIDE
import com.talvovan.base.utils.SECRECY_PRIVACY_PROTECTION
import com.talvovan.base.utils.SECRECY_PRIVACY_VALUE
import com.talvovan.base.utils.SECRECY_USER_AGREEMENT
import com.talvovan.lib_web.WebViewActivity
import com.talvovan.login.LoginFlow
import com.talvovan.login.LoginFlow.next
import com.talvovan.mine.R
import com.talvovan.mine.setting.secrecy.desc.SettingSecrecyDescActivity
import com.talvovan.mine.setting.secrecy.setting.SettingSecrecySettingActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class SettingSecrecyActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LoginFlow.agreedApp()
        Router.toPage("/mine/setting/secrecy/")
    }

    @Test
    fun theFiveDocumentsOpenInTheWebView() {
        next(SettingSecrecyActivity::class.java).findViewById<View>(R.id.si_secrecy_desc).performClick()
        val desc = next(SettingSecrecyDescActivity::class.java)
        // Five rows, each mapped to its URL constant; each tap must start its own WebViewActivity,
        // read before the next tap.
        val links = mapOf(R.id.si_zhinan to SECRECY_PRIVACY_GUIDE, R.id.si_cuoshi to SECRECY_PRIVACY_PROTECTION,
            R.id.si_tips to SECRECY_PRIVACY_VALUE, R.id.si_xieyi to SECRECY_USER_AGREEMENT, R.id.si_zhengce to SECRECY_PRIVACY_AGREEMENT)
        for ((id, url) in links) {
            desc.findViewById<View>(id).performClick()
            // The expected URL is the constant with "?channel=official" appended.
            assertEquals("$url?channel=official", next(WebViewActivity::class.java).intent.getStringExtra("url"))
        }
    }

    @Test
    fun switchesShowThePermissionsAndOpenTheAppsSettings() {
        // Only CAMERA is granted, so the camera switch shows checked and the device switch does
        // not.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        next(SettingSecrecyActivity::class.java).findViewById<View>(R.id.si_secrecy_setting).performClick()
        val page = next(SettingSecrecySettingActivity::class.java)
        fun checked(id: Int) = page.findViewById<View>(id).findViewById<CheckBox>(R.id.cb_check).isChecked
        assertEquals(true, checked(R.id.si_camera))
        assertEquals(false, checked(R.id.si_device))

        // Tapping the unchecked device switch starts the app-details settings screen for this
        // package.
        page.findViewById<View>(R.id.si_device).performClick()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    @Test
    fun channelIsReadFromTheApksMetaInfEntry() {
        val apk = File(app.cacheDir, "channel.apk")
        // The zip holds one empty entry, and the expected channel is the rest of its name after
        // "META-INF/channel_", so "META-INF/channel_huawei" gives "huawei".
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("META-INF/channel_huawei")); it.closeEntry() }
        // The wrapper only replaces applicationInfo, so ChannelUtil reads this zip through
        // sourceDir instead of the test app's own APK.
        val installed = object : ContextWrapper(app) {
            override fun getApplicationInfo() = ApplicationInfo().apply { sourceDir = apk.path }
        }
        assertEquals("huawei", ChannelUtil.getChannelFromApk(installed, ChannelUtil.CHANNEL_KEY))
    }
}
