/*
 * Tests the record-and-transcribe screen at "/voice/audio_to_text". Recognised speech fills the
 * content view and a character count. Saving stores the text together with the recording and adds
 * it to the recent documents. The tests also cover a record tap made before the token arrives, the
 * non-VIP cap at 60 seconds and choosing a text size. They also cover the lifecycle: leaving
 * pauses recording, and destroying the screen ends the transcriber's HandlerThread.
 */
package com.talvovan.voice

import android.os.HandlerThread
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.utils.RecentDoc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecordingToTextActivityTest {

    @Before
    fun setUp() = agreedApp()

    /**
     * Waits until the screen's token is set before returning the screen.
     */
    private fun openScreen() = open<RecordingToTextActivity>("/voice/audio_to_text")
        .also { a -> assertTrue(idleUntil { a.token.isNotEmpty() }) }

    @Test
    fun recognisesSpeechWhileRecordingAndSaves() {
        microphone(speech("i want to go home"))
        val activity = openScreen()
        val record = activity.findViewById<ImageView>(R.id.btn_record)
        record.performClick()
        idleUntil(7) { false }
        record.performClick()

        val content = activity.findViewById<TextView>(R.id.tv_content)
        assertTrue(idleUntil { content.text.isNotEmpty() })
        val text = content.text.toString()
        assertTrue(text, text.contains("want"))
        // The count label is the text's length followed by 字, so 17 characters show as 17字.
        assertEquals("${text.length}字", activity.findViewById<TextView>(R.id.tv_count).text.toString())

        activity.findViewById<ImageView>(R.id.btn_save).performClick()
        assertTrue(idleUntil { activity.isFinishing })
        val saved = ObjectBox.queryAll(RecordData::class.java).single()
        assertEquals(text, saved.content)
        // The saved duration must match the audio data length to within 1.5 seconds, at 32000
        // bytes a second after a 44-byte header.
        assertEquals(saved.duration.toDouble(), (File(saved.localUrl).length() - 44) / 32000.0, 1.5)
        assertEquals(saved.id, RecentDoc.getFileDocs().single().id)
    }

    @Test
    fun aRecordingBegunBeforeTheTokenCameIsRecognisedOnceItDoes() {
        microphone(speech("i want to go home"))
        // The record tap is made inside the block, before the token is present. Recognition must
        // still catch the speech once the token arrives.
        val activity = whileServerWaits {  // the token waits
            open<RecordingToTextActivity>("/voice/audio_to_text").also { it.findViewById<ImageView>(R.id.btn_record).performClick() }
        }
        assertTrue(idleUntil { activity.token.isNotEmpty() })
        idleUntil(7) { false }
        activity.findViewById<ImageView>(R.id.btn_record).performClick()
        assertTrue(idleUntil(20) { activity.findViewById<TextView>(R.id.tv_content).text.contains("want") })
    }

    @Test
    fun nonVipStopsAtSixtySecondsWithTheVipTip() {
        val activity = openScreen()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_vip_tips).visibility)
        val record = activity.findViewById<ImageView>(R.id.btn_record)
        // With 59 seconds already counted, the cap falls within the next few seconds of recording.
        activity.recordedSeconds(59)
        record.performClick()
        assertTrue(idleUntil(3) { activity.isMax })
        assertFalse(activity.waveCanvas!!.isRecording)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_save).visibility)
        record.performClick()                             // capped: the button does nothing more
        assertEquals(2, record.tag)
    }

    @Test
    fun textSizeChoiceChangesTheText() {
        val activity = openScreen()
        activity.findViewById<TextView>(R.id.tv_text_size).performClick()
        val sizes = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil(1) { false }
        // Choosing the third size must set the content text to 19sp, converted to pixels with
        // scaledDensity, and must close the style panel.
        sizes.getChildAt(2).performClick()
        assertEquals(19f * activity.resources.displayMetrics.scaledDensity,
            activity.findViewById<TextView>(R.id.tv_content).textSize, 0.01f)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_text_style).visibility)
    }

    @Test
    fun leavingWhileRecordingPausesItAndClosingEndsTheTranscriber() {
        ARouter.getInstance().build("/voice/audio_to_text").navigation()
        // The controller is kept so that the test can drive pause, stop, restart and destroy by
        // hand.
        val opened = Robolectric.buildActivity(RecordingToTextActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = opened.get()
        assertTrue(idleUntil { activity.token.isNotEmpty() })
        val record = activity.findViewById<ImageView>(R.id.btn_record)
        record.performClick()
        opened.pause().stop()
        assertEquals(1, record.tag)                       // paused, as a tap would
        opened.restart().start().resume()
        record.performClick()                             // one tap goes on recording
        assertEquals(2, record.tag)
        assertTrue(activity.waveCanvas!!.isRecording)

        opened.pause().stop().destroy()
        // The transcriber's HandlerThread is read by reflection. After destroy, it must stop
        // within 5 seconds.
        val thread = ReflectionHelpers.getField<HandlerThread>(activity.speechTranscriber, "mHandlerThread")
        assertTrue(idleUntil(5) { !thread.isAlive })
    }
}
