package com.talvovan.voice

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talvovan.voice.VoiceTestSupport.agreedApp
import com.talvovan.voice.VoiceTestSupport.idleUntil
import com.talvovan.voice.VoiceTestSupport.microphone
import com.talvovan.voice.VoiceTestSupport.open
import com.talvovan.voice.VoiceTestSupport.speech
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.utils.RecentDoc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecordingToTextActivityTest {

    @Before
    fun setUp() { agreedApp(); org.robolectric.shadows.ShadowLog.stream = System.out }

    @Test
    fun recognisesSpeechWhileRecordingAndSaves() {
        microphone(speech("i want to go home"))
        val activity = open<RecordingToTextActivity>("/voice/audio_to_text")
        assertTrue(idleUntil { activity.token.isNotEmpty() })
        val record = activity.findViewById<ImageView>(R.id.btn_record)

        record.performClick()
        idleUntil(7) { false }
        record.performClick()

        val count = activity.findViewById<TextView>(R.id.tv_count)
        val content = activity.findViewById<TextView>(R.id.tv_content)
        assertTrue(idleUntil { content.text.isNotEmpty() })
        val text = content.text.toString()
        println("recognised: $text")
        assertTrue(text.isNotBlank())
        assertEquals("${text.length}字", count.text.toString())

        activity.findViewById<ImageView>(R.id.btn_save).performClick()
        assertTrue(idleUntil { activity.isFinishing })
        val saved = ObjectBox.queryAll(RecordData::class.java).single()
        assertTrue(saved.duration >= 6)
        assertTrue(File(saved.localUrl).length() > 44 + 6 * 32000)
        assertEquals(saved.id, RecentDoc.getFileDocs().single().id)
    }
}
