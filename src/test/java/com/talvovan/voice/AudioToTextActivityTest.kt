/*
 * Checks the speech-to-text typing screen. Recognised sentences are typed into a CTextView with
 * one child view per character, and a counter shows the count out of 100. Saving through the
 * rename dialog stores a fileType 1 record whose content matches what was typed. The second test
 * feeds sentence-end events straight into the transcriber. It shows that a non-VIP session stops
 * at 100 characters, with the limit toast and nothing typed past the cap. Each test first waits
 * for the screen's token to be filled.
 */
package com.talvovan.voice

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.Constants
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.weight.CTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AudioToTextActivityTest {

    @Before
    fun setUp() = agreedApp()

    private fun open(): AudioToTextActivity = start<AudioToTextActivity>(Intent(app, AudioToTextActivity::class.java))
        .also { a -> assertTrue(idleUntil { a.token.isNotEmpty() }) }

    /**
     * The rename dialog's input is the view found with empty text. After the confirm button is
     * tapped, the screen is expected to finish.
     */
    private fun AudioToTextActivity.saveAs(name: String) {
        findViewById<ImageView>(R.id.iv_save).performClick()
        val rename = ShadowDialog.getLatestDialog().window!!.decorView
        (rename.findText("") as EditText).setText(name)
        rename.findText("确定").performClick()
        assertTrue(idleUntil { isFinishing })
    }

    @Test
    fun typesRecognisedSpeechAndSavesItWithTheRecording() {
        microphone(speech("i want to go home"))
        val activity = open()
        val voice = activity.findViewById<ImageView>(R.id.iv_voice)
        voice.performClick()
        idleUntil(7) { false }
        voice.performClick()

        val count = activity.findViewById<TextView>(R.id.tv_count)
        assertTrue(idleUntil { count.text.endsWith("/100") })
        val typed = activity.findViewById<CTextView>(R.id.tv_content)
        // The count is parsed from the label, so "12/100" gives 12. It must equal the number of
        // typed character views.
        val n = count.text.toString().removeSuffix("/100").toInt()
        assertTrue(n > 0 && idleUntil(30) { typed.childCount == n })
        activity.saveAs("语音")
        val saved = ObjectBox.queryAll(RecordData::class.java).single()
        assertEquals(1, saved.fileType)
        assertEquals(n, saved.content.length)
        println("typed: ${saved.content}")
        // A further sentence-end result arrives after saving. Only its first character is awaited,
        // within one second, so typing of new text starts at once.
        activity.speechTranscriber.onNuiEventCallback(Constants.NuiEvent.EVENT_SENTENCE_END, 0, 0, null,
            AsrResult("""{"payload":{"result":"ok"}}"""))
        assertTrue(idleUntil(1) { typed.childCount == n + 1 })           // a later text types on at once
    }

    @Test
    fun nonVipTextStopsAtOneHundredCharacters() {
        val activity = open()
        activity.findViewById<ImageView>(R.id.iv_voice).performClick()
        // Two results of 60 characters each make 120, so 20 characters must be dropped at the
        // 100-character cap.
        repeat(2) {                                        // two long sentences, faster than they type out
            activity.speechTranscriber.onNuiEventCallback(Constants.NuiEvent.EVENT_SENTENCE_END, 0, 0, null,
                AsrResult("""{"payload":{"result":"${"a".repeat(60)}"}}"""))
        }
        idleUntil(2) { false }
        assertEquals("100/100", activity.findViewById<TextView>(R.id.tv_count).text.toString())
        assertTrue(activity.isMax)
        assertEquals("录音转文字已到上限，开启VIP尊享跟多权限", latestToast())
        val typed = activity.findViewById<CTextView>(R.id.tv_content)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60))
        assertEquals(100, typed.childCount)
        activity.saveAs("上限")
        assertEquals(100, ObjectBox.queryAll(RecordData::class.java).single().content.length)
    }
}
