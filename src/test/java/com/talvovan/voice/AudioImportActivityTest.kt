/*
 * Tests AudioImportActivity, which scans external storage for audio files and lists them. On a
 * first visit a loading panel shows while the scan runs. The status button hides the panel once
 * the scan ends, or cancels the scan while it runs. A visit after a confirmed scan shows the list
 * without the panel, and the next visit shows the saved list. The helpers read one screen's list,
 * panel visibility and status button. The last tests cover search by name, play and stop, damaged
 * and deleted files, and storage that cannot be read.
 */
package com.talvovan.voice

import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.talvovan.superspeech.AppFlow.names
import com.talvovan.superspeech.AppFlow.rows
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
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class AudioImportActivityTest {

    @Before
    fun setUp() {
        agreedApp()
        playWavFiles()
    }

    /** A 6 s WAV of "hello world" in this folder of external storage. */
    private fun wavIn(dir: String, name: String): File {
        // speechWav writes by name under external storage, so the folder has to exist first.
        File(Environment.getExternalStorageDirectory(), dir).mkdirs()
        return speechWav("$dir/$name", "hello world", 6)
    }

    private fun AudioImportActivity.list() = findViewById<RecyclerView>(R.id.recyclerView)
    private fun AudioImportActivity.panel() = findViewById<View>(R.id.ll_loading).visibility
    private fun AudioImportActivity.status() = findViewById<TextView>(R.id.tv_status)

    /** A first visit's scan has ended: its button says "扫描完成". */
    private fun AudioImportActivity.firstScanEnded() = idleUntil { status().text == getString(R.string.loading_completed) }

    @Test
    fun findsAWavInStorageAndTheDetailScreenTranscribesIt() {
        wavIn("Music", "meeting")
        File(Environment.getExternalStorageDirectory(), ".thumbnails").mkdirs()   // hidden: not scanned
        val screen = open<AudioImportActivity>("/voice/import")
        // A first visit opens with the loading panel showing.
        assertEquals(View.VISIBLE, screen.panel())
        assertTrue(screen.firstScanEnded())
        // The scan reports full progress when it ends.
        assertEquals("100%", screen.findViewById<TextView>(R.id.tv_progress).text.toString())
        // After the scan, the status tap hides the panel and reveals the list, which holds only
        // the WAV from Music.
        screen.status().performClick()
        assertEquals(View.GONE, screen.panel())
        assertEquals(listOf("meeting.wav"), screen.list().names())

        screen.list().rows().single().performClick()
        // The row starts the detail screen, which transcribes the imported file on opening.
        val detail = start<AudioDealWithActivity>(shadowOf(app).nextStartedActivity)
        assertTrue(idleUntil(40) { detail.findViewById<TextView>(R.id.tv_content).text.contains("world") })
    }

    @Test
    fun cancelShowsTheListAndLaterVisitsShowTheSavedList() {
        ARouter.getInstance().build("/voice/import").navigation()
        // Only create runs here, so the cancel tap lands before start and resume.
        val opening = Robolectric.buildActivity(AudioImportActivity::class.java, shadowOf(app).nextStartedActivity).create()
        val cancelled = opening.get()
        cancelled.status().performClick()                                  // while the scan runs
        opening.start().resume().visible()
        assertEquals(View.GONE, cancelled.panel())
        assertEquals(View.VISIBLE, cancelled.list().visibility)
        // The cancelled scan still finishes, and the status button shows it as completed.
        assertTrue(cancelled.firstScanEnded())

        val confirmed = open<AudioImportActivity>("/voice/import")          // cancelled: scanned again in full
        assertEquals(View.VISIBLE, confirmed.panel())
        assertTrue(confirmed.firstScanEnded())
        confirmed.status().performClick()                                   // nothing found, nothing saved

        wavIn("Download", "memo")
        val later = open<AudioImportActivity>("/voice/import")
        // A visit after a confirmed scan opens without the panel, and the new file is listed once
        // tv_loading is gone.
        assertEquals(View.GONE, later.panel())
        assertTrue(idleUntil { later.findViewById<View>(R.id.tv_loading).visibility == View.GONE })
        assertEquals(View.VISIBLE, later.list().visibility)
        assertEquals(listOf("memo.wav"), later.list().names())

        val again = open<AudioImportActivity>("/voice/import")              // the saved list
        assertEquals(View.VISIBLE, again.list().visibility)
        // Read from the adapter's data, without waiting for rows to lay out.
        assertEquals(listOf("memo.wav"), again.voiceListAdapter.data.map { it.fileName })
    }

    @Test
    fun searchesByNamePlaysAndDropsADeletedFile() {
        wavIn("Music", "Meeting")
        val memo = wavIn("Download", "memo")
        val screen = open<AudioImportActivity>("/voice/import")
        assertTrue(screen.firstScanEnded())
        screen.status().performClick()
        val search = screen.findViewById<EditText>(R.id.et_key)
        search.setText("Meet")
        // Filtering keeps names that contain the key.
        assertEquals(listOf("Meeting.wav"), screen.list().names())
        search.setText("")
        assertEquals(listOf("Meeting.wav", "memo.wav"), screen.list().names().sorted())

        fun tapPlayOfMemo() = screen.list().rows()[screen.list().names().indexOf("memo.wav")]
            .findViewById<View>(R.id.image_play_state).performClick()
        tapPlayOfMemo()
        // The play tap gives the adapter its own mediaPlayer.
        val player = screen.voiceListAdapter.mediaPlayer!!
        shadowOf(player).invokePreparedListener()                           // a device posts "prepared" after prepare()
        assertTrue(player.isPlaying)
        tapPlayOfMemo()
        // A second tap on the playing row clears the adapter's player.
        assertNull(screen.voiceListAdapter.mediaPlayer)
        // The shadow player now throws IOException for this file, as it would for damaged audio.
        ShadowMediaPlayer.addException(DataSource.toDataSource(memo.path), IOException("damaged"))
        tapPlayOfMemo()
        assertEquals("文件损坏，无法播放", latestToast())
        assertNull(screen.voiceListAdapter.mediaPlayer)
        // A failed start leaves no player, and the row is not marked as playing.
        assertFalse(screen.voiceListAdapter.data.single { it.fileName == "memo.wav" }.isPlaying)
        memo.delete()
        // A play tap on a file gone from disk shows a toast and drops its row.
        tapPlayOfMemo()
        assertEquals("文件已删除", latestToast())
        assertEquals(listOf("Meeting.wav"), screen.list().names())
    }

    @Test
    fun unreadableStorageIsSkipped() {
        // Points external storage at a folder that is never created, yet the scan still ends with
        // nothing listed.
        ShadowEnvironment.setExternalStorageDirectory(File(app.cacheDir, "unmounted").toPath())
        val screen = open<AudioImportActivity>("/voice/import")
        assertTrue(screen.firstScanEnded())
        assertEquals(0, screen.voiceListAdapter.itemCount)
    }
}
