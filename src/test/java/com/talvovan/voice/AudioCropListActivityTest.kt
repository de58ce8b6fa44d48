/*
 * Checks that the crop list and the cut list each show the one stored record. Tapping the record's
 * button starts AudioCropActivity with from_type 0 for crop or 1 for cut, and with that record as
 * data. getChildAt(0) works because each list has exactly one row.
 */
package com.talvovan.voice

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.talvovan.voice.entity.RecordData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioCropListActivityTest {

    @Test
    fun cropAndSplitListsOpenTheEditorInTheirMode() {
        agreedApp()
        val record = storedRecord("memo", seconds = 2)
        for ((path, mode) in listOf("/voice/audio_crop_list" to "0", "/voice/audio_cut_list" to "1")) {
            val list = open<Activity>(path).findViewById<RecyclerView>(R.id.recyclerView)
            assertEquals(1, list.adapter!!.itemCount)
            list.getChildAt(0).findViewById<android.view.View>(R.id.tv_btn).performClick()
            val editor = shadowOf(app).nextStartedActivity
            assertEquals(AudioCropActivity::class.java.name, editor.component!!.className)
            assertEquals(mode, editor.getStringExtra("from_type"))
            // The record is matched by id, because it comes back through the intent as a separate
            // object.
            assertEquals(record.id, (editor.getSerializableExtra("data") as RecordData).id)
        }
    }
}
