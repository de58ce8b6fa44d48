/*
 * Covers the translation screen reached through the "/voice/translate" route, with a record passed
 * as "data". A record that has text is translated directly, and one without text is first
 * recognised from its audio. The result is the original prefixed with the language code, such as
 * "[en] hello world". The tests also check copying the translation and reading it aloud twice
 * through AudioTrack. Finally, the original clip must play once, and its MediaPlayer must reach
 * END when the screen is destroyed.
 */
package com.talvovan.voice

import android.content.ClipboardManager
import android.content.Context
import android.media.MediaPlayer
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.talvovan.voice.entity.RecordData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class AudioTranslationActivityTest {

    @Before
    fun setUp() {
        agreedApp()
        playWavFiles()
    }

    /**
     * Under Robolectric, navigation only records the intent it starts, so the activity is then
     * built from the next started activity.
     */
    private fun translate(record: RecordData): AudioTranslationActivity {
        ARouter.getInstance().build("/voice/translate").withSerializable("data", record).navigation()
        return start(shadowOf(app).nextStartedActivity)
    }

    private fun AudioTranslationActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun translatesTheRecordsTextAndReadsItAloudEachTime() {
        val record = storedRecord("note").apply { content = "hello world" }
        val screen = translate(record)
        assertTrue(idleUntil { screen.text(R.id.tv_target_content).isNotEmpty() })
        assertEquals("hello world", screen.text(R.id.tv_original_content))
        assertEquals("[en] hello world", screen.text(R.id.tv_target_content))
        screen.findViewById<ImageView>(R.id.iv_target_copy).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("[en] hello world", clip.getItemAt(0).text.toString())

        val written = AtomicInteger()
        // Sums the bytes delivered by every AudioTrack write, so that each read-aloud can be
        // checked for actual audio output.
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> written.addAndGet(data.size) }
        val speak = screen.findViewById<RadioButton>(R.id.rBtn_target_play)
        assertTrue(idleUntil { screen.token.isNotEmpty() })
        // There are two rounds, each reset to zero, to show that reading aloud works again after a
        // first reading has finished.
        repeat(2) {
            written.set(0)
            speak.performClick()
            assertTrue("read aloud ${it + 1}", idleUntil(30) { !speak.isChecked })
            assertTrue(written.get() > 16000)
            idleUntil(1) { false }                        // the player's own thread ends its turn
        }
    }

    @Test
    fun recordWithoutTextIsRecognisedThenTranslated() {
        val screen = translate(storedRecord("memo", "hello world"))
        assertTrue(idleUntil { screen.text(R.id.tv_target_content).isNotEmpty() })
        val heard = screen.text(R.id.tv_original_content)
        // The recognised text is not fixed, so only one word of it is checked. The assertion
        // message shows the whole text.
        assertTrue(heard, heard.contains("world"))
        assertEquals("[en] $heard", screen.text(R.id.tv_target_content))
    }

    @Test
    fun originalRecordingPlaysOnce() {
        val screen = translate(storedRecord("memo", "hello world", 2).apply { content = "hello world" })
        val play = screen.findViewById<RadioButton>(R.id.rBtn_original_play)
        play.performClick()
        assertTrue(idleUntil { screen.player.isPlaying })
        assertTrue(idleUntil { !play.isChecked })          // played to its end
        assertFalse(idleUntil(1) { screen.player.isPlaying })
        // The screen's player wraps a MediaPlayer field. It is read by reflection so its state can
        // be checked after onDestroy.
        val clip = ReflectionHelpers.getField<MediaPlayer>(screen.player, "mediaPlayer")
        ReflectionHelpers.callInstanceMethod<Any>(screen, "onDestroy")
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).state)          // a finished clip is let go too
    }
}
