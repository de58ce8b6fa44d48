/*
 * Exercises the continuous-recording screen and its list of saved recordings. Recording is driven
 * by taps on one button that start, pause and resume. The saved file's size is then checked
 * against the stored duration. List rows are driven through play, pause and skip buttons, and
 * through a more dialog that opens the cut, to-text and translate screens, shares and deletes. The
 * last test checks the adapter's RMediaPlayer across rows. Progress must survive another row being
 * rebound, starting another row must release the earlier clip, and stopping must leave no pending
 * time update.
 */
package com.talvovan.voice

import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.utils.RMediaPlayer
import com.talvovan.voice.utils.RecentDoc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NewVoiceActivityTest {

    @Before
    fun setUp() = agreedApp()

    private fun NewVoiceActivity.tap() = findViewById<ImageView>(R.id.iv_voice).performClick()
    private fun NewVoiceActivity.time() = findViewById<TextView>(R.id.tv_record_time).text.toString()

    @Test
    fun recordsPausesResumesAndSavesTheRecordedLength() {
        val activity = open<NewVoiceActivity>("/voice/new_recording")
        activity.tap()
        idleUntil(3) { false }
        activity.tap()                                   // second tap pauses
        idleUntil(1) { false }
        val paused = activity.time()
        idleUntil(2) { false }
        // While paused, the clock must not move over two more seconds.
        assertEquals(paused, activity.time())
        activity.tap()                                   // resumes
        idleUntil(4) { false }
        // A fourth tap comes after roughly 3 + 4 = 7 seconds of recording. Save must then be
        // enabled.
        activity.tap()

        val save = activity.findViewById<TextView>(R.id.tv_save)
        assertTrue(save.isEnabled)
        save.performClick()
        assertTrue(idleUntil { activity.isFinishing })
        val saved = ObjectBox.queryAll(RecordData::class.java).single()
        assertEquals(0, saved.fileType)
        assertTrue(saved.fileName.endsWith("-持续录音"))
        // Converts file size to seconds: a 44-byte header is removed and 32000 bytes make one
        // second. So a 224044-byte file gives 7.0 seconds.
        val seconds = (File(saved.localUrl).length() - 44) / 32000.0
        assertEquals(saved.duration.toDouble(), seconds, 1.5)
        // More than 6 seconds means the resumed part was kept along with the first 3 seconds.
        assertTrue(seconds > 6)
        assertEquals(saved.id, RecentDoc.getFileDocs().single().id)

        playable(saved.localUrl)
        // The reopened list shows the saved recording as row 0. The row is tapped and given a
        // second before its play button is used.
        val list = open<NewVoiceActivity>("/voice/new_recording").findViewById<RecyclerView>(R.id.recyclerView)
        list.getChildAt(0).performClick()
        idleUntil(1) { false }
        val row = list.getChildAt(0)
        row.findViewById<ImageView>(R.id.iv_play).performClick()
        val played = row.findViewById<TextView>(R.id.tv_play_time)
        assertTrue(idleUntil { played.text.matches(Regex("00:00:0[1-9]")) })
        row.findViewById<ImageView>(R.id.iv_play).performClick()          // pause
        idleUntil(1) { false }
        val at = played.text.toString()
        row.findViewById<ImageView>(R.id.iv_next).performClick()          // +1 s
        idleUntil(1) { false }
        // The seconds field after iv_next must be one more than when paused, so "00:00:03" must
        // become 4.
        assertEquals(at.substringAfterLast(':').toInt() + 1, played.text.toString().substringAfterLast(':').toInt())
    }

    @Test
    fun nonVipRecordingStopsAtSixtySeconds() {
        val activity = open<NewVoiceActivity>("/voice/new_recording")
        // With 59 seconds already counted, one more second of recording reaches the non-VIP cap of
        // 00:01:00.
        activity.recordedSeconds(59)
        activity.tap()
        assertTrue(idleUntil(3) { activity.time() == "00:01:00" })
        assertFalse(activity.waveCanvas!!.isRecording)
        assertTrue(activity.findViewById<TextView>(R.id.tv_save).isEnabled)
        // At the cap, the record button's tag is 2, the wave canvas has stopped and saving is
        // allowed.
        assertEquals(2, activity.findViewById<ImageView>(R.id.iv_voice).tag)
    }

    @Test
    fun moreDialogOpensEditorsSharesAndDeletesAfterConfirm() {
        val record = savedRecording("会议", 2)
        val activity = open<NewVoiceActivity>("/voice/new_recording")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Opens row 0's more dialog, taps the given button in it and waits a second for the
        // result.
        fun more(button: Int) {
            list.getChildAt(0).findViewById<ImageView>(R.id.iv_more).performClick()
            ShadowDialog.getLatestDialog().findViewById<TextView>(button).performClick()
            idleUntil(1) { false }
        }
        // Each editor button must start its own screen with the same record passed as "data".
        for ((button, screen) in listOf(R.id.btn_cut to AudioCropActivity::class, R.id.btn_to_text to AudioDealWithActivity::class,
                R.id.btn_translate to AudioTranslationActivity::class)) {
            more(button)
            val next = shadowOf(app).nextStartedActivity
            assertEquals(screen.java.name, next.component!!.className)
            assertEquals(record.id, (next.getSerializableExtra("data") as RecordData).id)
        }
        more(R.id.btn_share)
        // The share intent arrives wrapped as the EXTRA_INTENT of the started intent, the way a
        // chooser carries its target.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)

        more(R.id.btn_delete)
        val confirm = ShadowDialog.getLatestDialog()
        // Nothing is deleted until the confirm dialog's button is tapped.
        assertEquals(1, ObjectBox.queryAll(RecordData::class.java).size)
        confirm.window!!.decorView.findText("确定").performClick()
        assertTrue(ObjectBox.queryAll(RecordData::class.java).isEmpty())
        assertEquals(0, activity.recordingAdapter.data.size)
    }

    @Test
    fun aPlayingRowKeepsItsProgressAndAnotherRowsPlayOrTheEndLetsItsClipGo() {
        for (name in listOf("早会", "晚会")) playable(savedRecording(name, 2).localUrl)
        val activity = open<NewVoiceActivity>("/voice/new_recording")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val row = list.getChildAt(0)
        val play = row.findViewById<ImageView>(R.id.iv_play)
        play.performClick()
        // Rebinding row 1 while row 0 plays must not reset row 0's play state or its progress.
        activity.recordingAdapter.notifyItemChanged(1)               // another row bound, as in a scroll
        assertTrue(idleUntil(10) { play.tag == 0 })                     // played to its end
        assertTrue(row.findViewById<TextView>(R.id.tv_play_time).text.startsWith("00:00:0"))

        // The adapter holds one RMediaPlayer, which in turn holds the MediaPlayer of the current
        // clip.
        val player = ReflectionHelpers.getField<RMediaPlayer>(activity.recordingAdapter, "mediaPlayer")
        play.performClick()
        val clip = ReflectionHelpers.getField<MediaPlayer>(player, "mediaPlayer")
        list.getChildAt(1).findViewById<ImageView>(R.id.iv_play).performClick()
        // Playing row 1 must release the clip that row 0 was using before row 1 plays its own.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).state)
        assertTrue(idleUntil(5) { player.isPlaying })
        activity.recordingAdapter.stopPlayer()
        // After stopPlayer, no message with what 10 may remain queued on the updateTime handler.
        assertFalse(ReflectionHelpers.getField<Handler>(player, "updateTime").hasMessages(10))
    }
}
