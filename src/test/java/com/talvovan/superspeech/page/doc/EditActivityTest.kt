/*
 * Opens EditActivity from the Docs tab's edit button and checks delete. A tap with nothing checked
 * only shows a toast. A checked row's count appears in the delete label, and confirming removes
 * that record from ObjectBox and from the list. Playback must still work on the one row left after
 * the list has shrunk.
 */
package com.talvovan.superspeech.page.doc

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvovan.superspeech.AppFlow
import com.talvovan.superspeech.AppFlow.clickInDialog
import com.talvovan.superspeech.AppFlow.idle
import com.talvovan.superspeech.AppFlow.names
import com.talvovan.superspeech.AppFlow.record
import com.talvovan.superspeech.AppFlow.rows
import com.talvovan.superspeech.R
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditActivityTest {

    @Test
    fun editFromDocsDeletesTheSelectedRecords() {
        record("留下")
        record("删掉")
        val main = AppFlow.startMain()
        main.findViewById<View>(R.id.tab_item_doc).performClick()
        idle()
        main.findViewById<View>(R.id.image_edite).performClick()
        val edit = AppFlow.startNext<EditActivity>()
        val delete = edit.findViewById<TextView>(R.id.tv_delect)

        delete.performClick()
        // With no row checked, the delete tap shows this toast and removes nothing.
        assertEquals("请选择文件夹", AppFlow.toastText())

        val rv = edit.findViewById<RecyclerView>(R.id.recyclerView)
        // Plays the second row first, so the playing index is past the end once one row is
        // deleted.
        rv.rows()[1].findViewById<View>(R.id.fl_image).performClick()
        // The row is found by its name, since the test does not fix the list order.
        val row = rv.rows()[rv.names().indexOf("删掉")]
        row.findViewById<View>(R.id.fl_checked).performClick()
        assertEquals("删除(1)", delete.text.toString())

        Thread.sleep(1000) // the delete button takes one tap a second
        delete.performClick()
        clickInDialog("确定")
        assertEquals(listOf("留下"), ObjectBox.queryAll(RecordData::class.java).map { it.fileName })
        assertEquals(1, rv.adapter!!.itemCount)
        // the last row was played: the row left plays after the list shrank
        rv.rows()[0].findViewById<View>(R.id.fl_image).performClick()
        // The play state is read from the class-level fileList that the screen's list uses.
        assertTrue(EditActivity.fileList[0].isPlaying)
    }
}
