/*
 * Tests AudioDealWithActivity, the detail screen reached by the /voice/deal_with route with a
 * RecordData as data. paidVip logs in and buys VIP so that transcription is allowed. The tests
 * check that an imported record is transcribed on opening and can be copied, and that a recording
 * is transcribed only on a tap and only for VIP. They also check that a failed transcription shows
 * a toast and that leaving the screen stops the refresh and restores the audio mode. The speech is
 * real espeak audio, so results are waited for with idleUntil.
 */
package com.talvovan.voice

import android.content.ClipboardManager
import android.content.Context
import android.media.AudioManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.talvovan.base.router.Router
import com.talvovan.base.utils.SpHelper
import com.talvovan.login.LoginFlow
import com.talvovan.login.LoginModule
import com.talvovan.network.core.LoadingDialog
import com.talvovan.login.LoginFlow.buyWith
import com.talvovan.standin.StandInServer
import com.talvovan.voice.entity.RecordData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioDealWithActivityTest {

    @Before
    fun setUp() {
        agreedApp()
        playWavFiles()
    }

    private fun detail(record: RecordData): AudioDealWithActivity {
        ARouter.getInstance().build("/voice/deal_with").withSerializable("data", record).navigation()
        return start(shadowOf(app).nextStartedActivity)
    }

    /** Logs in and buys VIP with Alipay on the VIP page, the payment succeeding at this test's word. */
    private fun paidVip() {
        LoginModule.init()
        LoginFlow.oneKeyLogin()
        Router.toPage("/mine/vip/")
        val vip = LoginFlow.openedVip()
        // The next Alipay payment is set to succeed before the buy button is tapped.
        PayTask.succeedNextPaymentForTest()
        vip.buyWith(com.talvovan.mine.R.id.ll_ali_pay)
        StandInServer.payOrder(StandInServer.lastOrderId())
        // Finishes only once is_vip is true in SpHelper.
        assertTrue(LoginFlow.idleUntil { SpHelper.get("is_vip", false) == true })
    }

    private fun AudioDealWithActivity.text() = findViewById<TextView>(R.id.tv_content).text.toString()

    @Test
    fun importedFileIsTranscribedAtOnceAndCopied() {
        paidVip()
        // fileType is set to 5 on the record sent by route, and with it the screen transcribes on
        // opening without a tap.
        val record = storedRecord("imported", "hello world").apply { fileType = 5 }
        val screen = detail(record)
        assertTrue(idleUntil(40) { screen.text().isNotEmpty() })
        assertTrue(screen.text().contains("world"))
        // The count label shows the number of characters in the transcript.
        assertEquals(screen.text().length.toString(), screen.findViewById<TextView>(R.id.tv_count).text)
        screen.findViewById<ImageView>(R.id.btn_copy).performClick()
        // With a transcript present, btn_copy puts the shown text on the clipboard.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(screen.text(), clip.getItemAt(0).text.toString())
    }

    @Test
    fun recordingIsTranscribedOnTapForVipOnly() {
        val screen = detail(storedRecord("memo", "hello world"))
        val transcribe = screen.findViewById<ImageView>(R.id.btn_copy)
        // Before any transcript, the copy button carries the transcribe label and starts
        // transcription.
        assertEquals("转写", screen.findViewById<TextView>(R.id.tv_btn_copy).text)
        transcribe.performClick()
        screen.findViewById<ImageView>(R.id.btn_translation).performClick()
        // Lets the looper run up to its bound with a condition that is never true, so anything the
        // taps posted has started.
        idleUntil(3) { false }
        val vip = com.talvovan.mine.vip.VipActivity::class.java.name
        // Without VIP, both taps start VipActivity and nothing else, and no text appears.
        assertEquals(listOf(vip, vip), generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList())
        assertEquals("", screen.text())

        paidVip()
        transcribe.performClick()
        assertTrue(idleUntil(40) { screen.text().isNotEmpty() })
        assertTrue(screen.text().contains("world"))
        // After a transcript, the text panel shows and translation opens AudioTranslationActivity
        // instead of the VIP page.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rootLayout_audio_to_text).visibility)
        screen.findViewById<ImageView>(R.id.btn_translation).performClick()
        assertEquals(AudioTranslationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedTranscriptionIsToldAndLeavingEndsTheRefreshAndTheEarpiece() {
        paidVip()
        val record = storedRecord("memo", "hello world")
        ARouter.getInstance().build("/voice/deal_with").withSerializable("data", record).navigation()
        val opened = Robolectric.buildActivity(AudioDealWithActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val screen = opened.get()
        File(record.localUrl).writeText("not audio")                       // spoilt after opening
        screen.findViewById<ImageView>(R.id.btn_copy).performClick()
        // The loading dialog shows while transcription runs and is gone once the decoder's error
        // reaches the user as a toast.
        assertTrue(LoadingDialog.isShow())
        assertTrue(idleUntil(40) { latestToast()?.contains("could not be decoded") == true })
        assertFalse(LoadingDialog.isShow())

        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // While the screen is open, the audio mode is in-communication and updateTime holds
        // message 100 for the playback refresh.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        assertTrue(screen.updateTime.hasMessages(100))                      // still playing
        // Going through pause, stop and destroy removes message 100 and sets the mode back to
        // normal.
        opened.pause().stop().destroy()
        assertFalse(screen.updateTime.hasMessages(100))
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
    }
}
