/*
 * Checks the About screen opened by route: it shows the version, its user-agreement row opens
 * WebViewActivity on the agreement URL, and contact-us asks to start an activity for a deep link
 * whose data ends in the key from the server's contact. setUp resets the app and server first.
 */
package com.talvovan.mine.about

import android.view.View
import android.widget.TextView
import com.talvovan.base.router.Router
import com.talvovan.base.utils.SECRECY_USER_AGREEMENT
import com.talvovan.lib_web.WebViewActivity
import com.talvovan.login.LoginFlow
import com.talvovan.login.LoginFlow.next
import com.talvovan.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutUsActivityTest {

    @Before
    fun setUp() = LoginFlow.agreedApp()

    @Test
    fun aboutShowsTheVersionTheAgreementAndTheServersContact() {
        // Routes by path; next then starts the activity the router asked for and checks its class.
        Router.toPage("/mine/about/")
        val about = next(AboutUsActivity::class.java)
        // The contact comes from a request, so the screen is settled before anything is tapped.
        LoginFlow.settle()
        assertEquals("当前版本 V1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())

        about.findViewById<View>(R.id.si_user_agreement).performClick()
        assertTrue(next(WebViewActivity::class.java).intent.getStringExtra("url")!!.startsWith(SECRECY_USER_AGREEMENT))

        about.findViewById<View>(R.id.tv_contact_us).performClick()
        // The deep link is only requested, never started, so its data is checked from both ends.
        val qq = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(qq.dataString!!.startsWith("mqqopensdkapi://bizAgent/qm/qr?"))
        assertTrue(qq.dataString!!.endsWith("k%3Dstandin-qq-key"))
    }
}
