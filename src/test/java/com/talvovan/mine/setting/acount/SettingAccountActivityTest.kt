/*
 * Logs in with LoginFlow.oneKeyLogin and opens the account page before each test, then exercises
 * WeChat binding, the phone change, logout and account cancellation. Taps go through tap, which
 * sleeps a second first because the page's buttons drop a second tap within a second; without it a
 * later tap would silently do nothing. The phone change walks GetCodeActivity for the old number,
 * then LoginActivity for the new one, and expects the account page back in front. Results are read
 * from row descriptions, toasts, dialogs and SpHelper.
 */
package com.talvovan.mine.setting.acount

import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talvovan.base.common.getUserInfo
import com.talvovan.base.common.getUserToken
import com.talvovan.base.router.Router
import com.talvovan.base.utils.SpHelper
import com.talvovan.login.LoginActivity
import com.talvovan.login.LoginFlow
import com.talvovan.login.LoginFlow.idleUntil
import com.talvovan.login.LoginFlow.lastToast
import com.talvovan.login.LoginFlow.next
import com.talvovan.login.LoginFlow.oneKeyLogin
import com.talvovan.login.LoginFlow.sendCode
import com.talvovan.login.LoginFlow.typeCode
import com.talvovan.mine.R
import com.talvovan.mine.setting.GetCodeActivity
import com.talvovan.standin.StandInServer
import com.umeng.commonsdk.statistics.common.DeviceConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingAccountActivityTest {
    /**
     * Assigned in setUp, and every test acts on this one page instance.
     */
    private lateinit var account: SettingAccountActivity

    @Before
    fun setUp() {
        LoginFlow.agreedApp()
        oneKeyLogin()
        account = open()
    }

    private fun open(): SettingAccountActivity {
        Router.toPage("/mine/setting/account/")
        // The loading dialog may belong to the login's last request, so wait for the number itself.
        return next(SettingAccountActivity::class.java).also { page -> idleUntil { page.desc(R.id.st_phone).isNotEmpty() }; LoginFlow.settle() }
    }

    /**
     * Reads the tv_desc text nested inside the row view with this id.
     */
    private fun SettingAccountActivity.desc(id: Int) = findViewById<View>(id).findViewById<TextView>(R.id.tv_desc).text.toString()

    /** The page's buttons share one listener that ignores a second tap within a second. */
    private fun tap(id: Int) {
        Thread.sleep(1000)
        account.findViewById<View>(id).performClick()
    }

    @Test
    fun weChatBindsOnceInstalledAndUnbindsAfterAConfirm() {
        // The phone row shows the logged-in user's mobile in full, unmasked.
        assertEquals(getUserInfo()!!.mobile, account.desc(R.id.st_phone))
        // With no WeChat package installed, binding stops at a toast.
        tap(R.id.si_wechat)
        assertEquals("您还没有安装微信", lastToast())

        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Registering a package named com.tencent.mm in the shadow package manager is enough for
        // the next tap to go on to binding.
        pm.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        tap(R.id.si_wechat)
        // The expected bound name is the prefix "用户" plus the first six characters of
        // DeviceConfig.standInDeviceId for this activity.
        val name = "用户" + DeviceConfig.standInDeviceId(account).substring(0, 6)
        assertTrue(idleUntil { account.desc(R.id.si_wechat) == name })

        // A tap on an already bound row asks for confirmation; btn_sure unbinds, and the row text
        // goes back to empty.
        tap(R.id.si_wechat)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(idleUntil { account.desc(R.id.si_wechat) == "" })
    }

    @Test
    fun changingThePhoneVerifiesTheOldNumberThenTheNewOne() {
        val old = getUserInfo()!!.mobile
        tap(R.id.st_phone)
        val getCode = next(GetCodeActivity::class.java)
        // The old number is masked as its first three digits, five asterisks and its last three;
        // for example 13812345678 gives "138*****678".
        assertEquals(old.take(3) + "*****" + old.takeLast(3), getCode.findViewById<TextView>(R.id.tv_phone_number).text.toString())
        getCode.findViewById<View>(R.id.btn_getCode).performClick()
        // Waits until StandInServer has recorded a code sent to the old number, then types that
        // same code.
        assertTrue(idleUntil { StandInServer.lastSmsCode(old) != null })
        LoginFlow.settle()
        getCode.findViewById<EditText>(R.id.et_code).setText(StandInServer.lastSmsCode(old))
        getCode.findViewById<View>(R.id.btn_next).performClick()
        LoginFlow.settle()

        // Once the old number is verified, the flow continues on the login page, where the new
        // number gets its own code.
        val login = next(LoginActivity::class.java)
        login.sendCode("13700002222")
        typeCode(login, StandInServer.lastSmsCode("13700002222")!!)
        login.findViewById<View>(R.id.tv_submit).performClick()
        val refreshed = next(SettingAccountActivity::class.java) // brought back to the front, with the new number
        LoginFlow.settle()
        assertEquals("13700002222", refreshed.desc(R.id.st_phone))
    }

    @Test
    fun logoutClearsTheUser() {
        tap(R.id.btn_logout)
        // The default of true means this passes only if false was actually written under the key.
        assertEquals(false, SpHelper.get("sp_key_is_login", true))
        // Logout leaves an empty token and no user info.
        assertEquals("", getUserToken())
        assertNull(getUserInfo())
    }

    @Test
    fun cancellationTakesTwoConfirmsThenLogsOut() {
        tap(R.id.btn_cancel)
        LoginFlow.settle()
        val first = ShadowDialog.getLatestDialog()
        assertTrue(first.findViewById<TextView>(R.id.tv_content).text.startsWith("注销账户是不可恢复的操作"))
        first.window!!.decorView.draw(Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888))) // as the screen does
        // On this page btn_cancel is the button that goes on: the first dialog's opens a second
        // dialog, and that dialog's completes the cancellation.
        first.findViewById<View>(R.id.btn_cancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
        // Cancelling finishes the account page and clears the login flag, the same flag logout
        // clears.
        assertTrue(idleUntil { account.isFinishing })
        assertEquals(false, SpHelper.get("sp_key_is_login", true))
    }
}
