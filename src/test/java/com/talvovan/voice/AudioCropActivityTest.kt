/*
 * Drives AudioCropActivity on a 6 s spoken WAV stored as the record meeting, with the shadow
 * MediaPlayer reporting each WAV's real length. Mode 0 crops a range and mode 1 splits at a point.
 * Outputs are found in ObjectBox by fileType, 3 for crops and 4 for split parts, and ffprobe reads
 * their real lengths. The crop test also checks that the old player ends and that the periodic
 * refresh stops with the screen. The split test checks that a spoilt source adds no parts.
 */
package com.talvovan.voice

import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.alibaba.android.arouter.launcher.ARouter
import com.talvovan.base.utils.DateUtils
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.weight.seekbar.RangeSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioCropActivityTest {
    private lateinit var record: RecordData

    @Before
    fun setUp() {
        agreedApp()
        playWavFiles()
        record = storedRecord("meeting")
    }

    private fun editor(mode: String): AudioCropActivity {
        ARouter.getInstance().build("/voice/crop").withSerializable("data", record).withString("from_type", mode).navigation()
        // Waits until the total time shows the full 6 s, so the player has its duration before any
        // range is set.
        return start<AudioCropActivity>(shadowOf(app).nextStartedActivity).also { a ->
            idleUntil { a.tvTotalTime.text == "00:00:06" }
        }
    }

    private fun outputs(type: Int) = ObjectBox.queryAll(RecordData::class.java).filter { it.fileType == type }

    @Test
    fun cropsTheChosenRangeIntoANewRecordInSecondsThenCropsTheOutput() {
        val editor = editor("0")
        assertEquals("meeting", editor.findViewById<TextView>(R.id.tv_name).text)
        val firstPlayer = editor.mediaPlayer!!
        // On the 6 s file, 25 to 75 keeps 1.5 s to 4.5 s, which is 3 s in all.
        editor.rangeSeekBar.setProgress(25f, 75f)
        editor.findViewById<CheckedTextView>(R.id.btn_crop).performClick()
        assertTrue(idleUntil { outputs(3).isNotEmpty() })
        val crop = outputs(3).single()
        // The duration is stored in whole seconds.
        assertEquals(3, crop.duration)
        assertEquals("00:00:03", DateUtils.timeConversion(crop.duration))
        assertEquals(3.0, probeSeconds(crop.localUrl), 0.1)
        assertTrue(idleUntil { editor.tvTotalTime.text == "00:00:03" })
        // After the crop, the screen shows the new file and ends its earlier player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstPlayer).state)  // the player before is let go

        editor.rangeSeekBar.setProgress(25f, 75f) // again, on the 3 s file now shown: 1.5 s
        editor.findViewById<CheckedTextView>(R.id.btn_crop).performClick()
        assertTrue(idleUntil { outputs(3).size == 2 })
        // While the screen is open, updateTime still has an updateWav message queued.
        assertTrue(editor.updateTime.hasMessages(editor.updateWav))
        // onDestroy is not public, so it is called by reflection on this same instance.
        ReflectionHelpers.callInstanceMethod<Any>(editor, "onDestroy")
        assertFalse(editor.updateTime.hasMessages(editor.updateWav))      // the refresh ends with the screen
        // The second output is the crop whose file differs from the first.
        assertEquals(1.5, probeSeconds(outputs(3).single { it.localUrl != crop.localUrl }.localUrl), 0.1)
    }

    @Test
    fun splitsAtThePointIntoTwoRecordsThatAddUp() {
        val editor = editor("1")
        // 50 on the seek bar splits the 6 s at 3 s.
        editor.findViewById<AppCompatSeekBar>(R.id.seekBar).progress = 50
        editor.findViewById<CheckedTextView>(R.id.btn_crop).performClick()
        assertTrue(idleUntil { editor.isFinishing })
        val parts = outputs(4).sortedBy { it.fileName }
        // Sorting by name gives a fixed order, and each part is 3 s long.
        assertEquals(listOf(3, 3), parts.map { it.duration })
        assertEquals(6.0, parts.sumOf { probeSeconds(it.localUrl) }, 0.1)

        val spoilt = editor("1")
        File(record.localUrl).writeText("not audio")                       // ffmpeg makes neither part
        spoilt.findViewById<CheckedTextView>(R.id.btn_crop).performClick()
        assertTrue(idleUntil { spoilt.isFinishing })
        assertEquals("分割失败", latestToast())
        // The failed split adds no record, so the two parts from before are all there is.
        assertEquals(2, outputs(4).size)
    }
}
