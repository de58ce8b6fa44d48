/*
 * Drives the merge list screen from start to finish. Two stored records of 2 and 3 seconds are
 * ticked. The selected-count label and its popup are then checked as a row is unticked and ticked
 * again. Tapping the confirm control must store one merged record, found by fileType 2. Both its
 * stored duration and the probed length of its audio file must be the sum, 5 seconds.
 */
package com.talvovan.voice

import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioMergeListActivityTest {

    @Test
    fun mergesThePickedRecordsIntoOneOfTheSummedLength() {
        agreedApp()
        storedRecord("first", seconds = 2)
        storedRecord("second", seconds = 3)
        val screen = open<AudioMergeListActivity>("/voice/audio_merge_list")
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        for (row in 0..1) list.getChildAt(row).findViewById<android.view.View>(R.id.fl_checked).performClick()
        assertEquals("查看已选 (2) ", screen.tvCount.text)
        // Waits a second before each tap on the count label, then opens the popup and returns the
        // count that the popup shows.
        fun shownCount(): String {
            Thread.sleep(1000)                                                 // past the double-tap guard
            screen.tvCount.performClick()
            return screen.popupWindow!!.contentView.findViewById<CheckedTextView>(R.id.tv_pop_count).text.toString()
        }
        assertEquals("查看已选 (2) ", shownCount())
        screen.popupWindow!!.dismiss()
        list.getChildAt(1).findViewById<android.view.View>(R.id.fl_checked).performClick()
        assertEquals("查看已选 (1) ", shownCount())                        // the popup shown again
        screen.popupWindow!!.dismiss()
        list.getChildAt(1).findViewById<android.view.View>(R.id.fl_checked).performClick()
        screen.findViewById<CheckedTextView>(R.id.tv_cancle).performClick()
        // The merged record may appear only later, so the test idles until a fileType 2 record
        // exists before reading it.
        assertTrue(idleUntil { ObjectBox.queryAll(RecordData::class.java).any { it.fileType == 2 } })
        val merged = ObjectBox.queryAll(RecordData::class.java).single { it.fileType == 2 }
        assertEquals(5, merged.duration)
        assertEquals(5.0, probeSeconds(merged.localUrl), 0.1)
        // The list now has three rows: the two source records stay and the merged one is added.
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
