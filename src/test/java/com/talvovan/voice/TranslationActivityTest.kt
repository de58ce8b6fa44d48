/*
 * Tests the two-sided conversation translator at "/page/translate". Holding either language button
 * records while the finger is down. On release, the recognised speech is translated and saved as a
 * Conversation with the original, the translation, a type for the side and the audio path. Type 0
 * comes from the original-language button and type 1 from the target-language button. Other tests
 * cover presses begun before the token or the reply has arrived, copying, deleting and clearing
 * rows, playing a saved pair once, and cancelling a press.
 */
package com.talvovan.voice

import android.content.ClipboardManager
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.Conversation
import com.talvovan.voice.utils.RMediaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TranslationActivityTest {

    @Before
    fun setUp() = agreedApp()

    /**
     * Waits until both the language list and the private token are set, reading the token by
     * reflection.
     */
    private fun openScreen() = open<TranslationActivity>("/page/translate").also { a ->
        assertTrue(idleUntil { a.languageList != null && ReflectionHelpers.getField<String>(a, "token").isNotEmpty() })
    }

    /** Holds the button down for the seconds given, then lets go, as a finger would. */
    private fun TranslationActivity.hold(button: Int, seconds: Long) {
        val view = findViewById<View>(button)
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        idleUntil(seconds) { false }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    @Test
    fun translatesRecognisedSpeechAndSavesThePair() {
        microphone(speech("i want to go home"))
        val activity = openScreen()
        activity.hold(R.id.btn_original_language, 5)
        assertTrue(idleUntil { ObjectBox.queryAll(Conversation::class.java).isNotEmpty() })

        val saved = ObjectBox.queryAll(Conversation::class.java).single()
        assertTrue(saved.originalContent, saved.originalContent.contains("want"))
        // The translation is the recognised text prefixed with the language code, such as "[en] i
        // want to go home".
        assertEquals("[en] ${saved.originalContent}", saved.targetContent)
        assertEquals(0, saved.type)
        val row = activity.findViewById<RecyclerView>(R.id.recyclerView).also { assertEquals(View.VISIBLE, it.visibility) }.getChildAt(0)
        assertEquals(saved.targetContent, row.findViewById<TextView>(R.id.tv_target_left).text.toString())
        // The audio file must grow past a 44-byte header, which shows that some audio was written
        // for the pair.
        assertTrue(idleUntil { File(saved.path).length() > 44 })
    }

    @Test
    fun aPressBegunBeforeTheTokenCameIsRecognisedOnceItDoes() {
        microphone(speech("i want to go home"))
        val button = R.id.btn_original_language
        val activity = whileServerWaits {  // the token waits
            open<TranslationActivity>("/page/translate").also {
                // Only the down event is sent while the token is still pending. The up event comes
                // after the token is present.
                it.findViewById<View>(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            }
        }
        assertTrue(idleUntil(5) { ReflectionHelpers.getField<String>(activity, "token").isNotEmpty() })
        idleUntil(5) { false }
        activity.findViewById<View>(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertTrue(idleUntil { ObjectBox.queryAll(Conversation::class.java).isNotEmpty() })
        assertTrue(ObjectBox.queryAll(Conversation::class.java).single().originalContent.contains("want"))
    }

    @Test
    fun otherSideTranslatesIntoThePickedLanguageAndItsPairPlaysOnceAfterReopening() {
        microphone(speech("i want to go home"))
        val activity = openScreen()
        activity.findViewById<TextView>(R.id.tv_original_language).performClick()
        idleUntil(1) { false }
        (ShadowDialog.getLatestDialog().window!!.decorView.findText("日语").parent as View).performClick()
        assertEquals("日语", activity.findViewById<TextView>(R.id.tv_original_language).text.toString())
        activity.hold(R.id.btn_target_language, 5)
        // The pair is read only once the single stored Conversation has isSaved set to true.
        assertTrue(idleUntil { ObjectBox.queryAll(Conversation::class.java).singleOrNull()?.isSaved == true })
        val saved = ObjectBox.queryAll(Conversation::class.java).single()
        assertEquals(1, saved.type)
        // Speech on the target side is translated into the language now shown on the original
        // side, so the prefix is [ja].
        assertEquals("[ja] ${saved.originalContent}", saved.targetContent)

        playWavFiles()
        val reopened = openScreen()
        val play = reopened.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<RadioButton>(R.id.btn_play_right)
        // The adapter's own RMediaPlayer, read by reflection, shows whether the pair's audio is
        // playing.
        val player = ReflectionHelpers.getField<RMediaPlayer>(reopened.adapter, "player")
        play.performClick()
        assertTrue(idleUntil { player.isPlaying })
        assertTrue(idleUntil { !play.isChecked })          // played to its end
        assertFalse(idleUntil(1) { player.isPlaying })
    }

    @Test
    fun rowsCopyAndDeleteAndClearAllEmptiesTheStore() {
        // Two pairs are stored directly, one of each type, with an empty path and a "[x] "
        // translation. Row 0 is the type 0 pair, as the copy below shows.
        for ((type, text) in listOf(0 to "good morning", 1 to "thank you")) ObjectBox.save(Conversation::class.java, Conversation(type, "", text, "[x] $text"))
        val activity = openScreen()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.getChildAt(0).findViewById<ImageView>(R.id.iv_copy_left).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("[x] good morning", clip.getItemAt(0).text.toString())
        list.getChildAt(0).findViewById<ImageView>(R.id.iv_delete_left).performClick()
        // Deleting row 0 removes only that pair, both from the store and from the list.
        assertEquals(listOf("thank you"), ObjectBox.queryAll(Conversation::class.java).map { it.originalContent })
        assertEquals(1, list.adapter!!.itemCount)

        activity.findViewById<ImageView>(R.id.iv_clean_all).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_agree).performClick()
        assertTrue(ObjectBox.queryAll(Conversation::class.java).isEmpty())
        // With the store empty, the usage guide shows and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_use_guide).visibility)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun aPressBeforeTheReplyKeepsTheSentPairAndACancelledPressStops() {
        microphone(speech("i want to go home"))
        val activity = openScreen()
        val target = activity.findViewById<View>(R.id.btn_target_language)
        // Inside the block, the first press is released and the second press begins while the
        // translation reply is still held back.
        whileServerWaits {  // the reply waits
            activity.hold(R.id.btn_original_language, 5)
            idleUntil(1) { false }                                              // the request is out
            target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        }
        assertTrue(idleUntil { ObjectBox.queryAll(Conversation::class.java).isNotEmpty() })
        val saved = ObjectBox.queryAll(Conversation::class.java).single()
        // The pair from the first press is saved as type 0 with its [en] translation, even though
        // the second press began before the reply.
        assertEquals(0, saved.type)
        assertTrue(saved.originalContent, saved.originalContent.contains("want"))
        assertEquals("[en] ${saved.originalContent}", saved.targetContent)

        // ACTION_CANCEL on the held target button must hide the recording panel and stop the wave
        // canvas.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_recording).visibility)
        assertFalse(activity.waveCanvas!!.isRecording)
    }
}
