/*
 * Drives the recording screen through a record, stop, resume, stop and save cycle under
 * Robolectric, then checks the stored RecordData, the length of its WAV file and the
 * recent-documents list.
 */
package com.talvovan.voice

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.utils.RecentDoc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VoiceActivityTest {

    @Before
    fun setUp() = agreedApp()

    @Test
    fun recordsStopsAndSavesUnderTheGivenName() {
        val activity = open<VoiceActivity>("/voice/recording")
        val voice = activity.findViewById<ImageView>(R.id.iv_voice)
        val save = activity.findViewById<ImageView>(R.id.iv_save)
        voice.performClick()
        // The condition never holds, so this just runs the main looper and real time for the full
        // two seconds.
        idleUntil(2) { false }
        voice.performClick()                              // stop at 2 s: too short to save
        assertEquals(View.INVISIBLE, save.visibility)
        voice.performClick()                              // resume into the same file
        idleUntil(5) { false }
        voice.performClick()
        assertEquals(View.VISIBLE, save.visibility)

        save.performClick()
        val rename = ShadowDialog.getLatestDialog()
        val confirm = rename.window!!.decorView.findText("确定")
        confirm.performClick()
        assertEquals("名称不能为空", latestToast())
        assertTrue(rename.isShowing)
        (rename.window!!.decorView.findText("") as EditText).setText("访谈")
        confirm.performClick()

        assertTrue(idleUntil { activity.isFinishing })
        // single() also proves that the two-second stop saved nothing.
        val saved = ObjectBox.queryAll(RecordData::class.java).single()
        assertEquals("访谈", saved.fileName)
        assertEquals(0, saved.fileType)
        // The WAV holds 32000 bytes per second after its 44-byte header (16 kHz, mono, 16-bit):
        // about 7 s of recording gives 44 + 224000 bytes, or 7.0. The 1.5 s tolerance covers drift
        // between the timer and the data.
        assertEquals(saved.duration.toDouble(), (File(saved.localUrl).length() - 44) / 32000.0, 1.5)
        assertEquals(saved.id, RecentDoc.getFileDocs().single().id)
    }
}
