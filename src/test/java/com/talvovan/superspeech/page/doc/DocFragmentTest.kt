/*
 * Drives the Docs tab of MainActivity under Robolectric by storing records first, opening the tab,
 * clicking rows and top-bar popups, and checking the names on screen against the ObjectBox store.
 * The helpers share the main and doc fields, so openDocs must run before names, choose or rename
 * in each test. Rows are found by index or by name, and the tests cover rename, share and delete
 * from a row's more dialog, the type filter and how it holds across tab switches, and both name
 * sorts.
 */
package com.talvovan.superspeech.page.doc

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.talvovan.superspeech.AppFlow
import com.talvovan.superspeech.AppFlow.clickInDialog
import com.talvovan.superspeech.AppFlow.idle
import com.talvovan.superspeech.AppFlow.names
import com.talvovan.superspeech.AppFlow.record
import com.talvovan.superspeech.AppFlow.rows
import com.talvovan.superspeech.AppFlow.withText
import com.talvovan.superspeech.R
import com.talvovan.superspeech.page.MainActivity
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DocFragmentTest {
    private lateinit var main: MainActivity
    private lateinit var doc: DocFragment

    /**
     * Clicks a bottom tab, then lets the main looper run so the switch and anything it posts have
     * finished before the next step looks at views.
     */
    private fun tab(id: Int) {
        main.findViewById<View>(id).performClick()
        idle()
    }

    private fun openDocs() {
        main = AppFlow.startMain()
        tab(R.id.tab_item_doc)
        // single() fails the test if no DocFragment or more than one is attached after the switch.
        doc = main.supportFragmentManager.fragments.filterIsInstance<DocFragment>().single()
    }

    private fun names() = doc.recyclerView.names()

    /**
     * File names from the store, sorted, so they can be compared with the sorted names on screen
     * whatever the list order is.
     */
    private fun stored() = ObjectBox.queryAll(RecordData::class.java).map { it.fileName }.sorted()

    /** Opens a top-bar popup and taps its row showing this text. */
    private fun choose(button: Int, list: Int, text: String) {
        doc.requireView().findViewById<View>(button).performClick()
        val content = shadowOf(AppFlow.app).latestPopupWindow.contentView
        // The popup content is measured and laid out by hand, 1080 px wide and at most 1920 px
        // tall, so that its RecyclerView creates child rows that can be found and clicked.
        content.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST))
        content.layout(0, 0, 1080, content.measuredHeight)
        // first() throws if no row shows the text, which fails the test at this point.
        content.findViewById<RecyclerView>(list).rows().first { it.withText(text) != null }.performClick()
        idle()
    }

    @Test
    fun docsListAndRenameShareDeleteChangeListAndStore() {
        record("会议一")
        record("采访二")
        openDocs()
        // Only the set of names is checked here, not their order.
        assertEquals(listOf("会议一", "采访二"), names().sorted())

        rename(0, "新名字")
        assertEquals(listOf("新名字", "采访二"), stored())
        assertEquals(stored(), names().sorted())

        doc.recyclerView.rows()[0].findViewById<View>(R.id.iv_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_share).performClick()
        // The started intent carries the share intent in EXTRA_INTENT, and the stream it shares
        // must be a content URI rather than a file path.
        val share = shadowOf(AppFlow.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        doc.recyclerView.rows()[0].findViewById<View>(R.id.iv_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_delete).performClick()
        clickInDialog("确定")
        // Two records went in and one was deleted, so one is left and the list shows the same
        // name.
        assertEquals(1, stored().size)
        assertEquals(stored(), names())
    }

    private fun rename(row: Int, name: String) {
        doc.recyclerView.rows()[row].findViewById<View>(R.id.iv_more).performClick()
        // The rename dialog's field is found next as the view whose text is empty, so the dialog
        // has to open with an empty field.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_rename).performClick()
        (ShadowDialog.getLatestDialog().window!!.decorView.withText("") as EditText).setText(name)
        clickInDialog("确定")
    }

    @Test
    fun typeFilterShowsOneKindUntypedRecordsGetTheirTypeAndRenameThereTouchesOnlyThatRow() {
        record("录音", 0)
        record("转写", 1)
        // Stored with fileType -1 and some content; after the list loads, its stored type is
        // expected to be 1.
        record("旧转写", -1, content = "有内容")
        openDocs()
        // Plays the third row before filtering, so the playing index lies past the end of the
        // two-row filtered list.
        doc.recyclerView.rows()[2].findViewById<View>(R.id.fl_image).performClick()
        choose(R.id.image_type, R.id.recyclerView_doc, "语音转字")
        // Only the record typed 1 and the untyped record with content pass this filter.
        assertEquals(listOf("旧转写", "转写"), names().sorted())
        choose(R.id.image_sort, R.id.recyclerView_sorts, "文档名称(从A到Z)")   // sorted, still filtered
        assertEquals(listOf("旧转写", "转写"), names())
        // leaving with the last row played past the shorter list, and back: the filter stays and
        // the rows left play
        tab(R.id.tab_item_home)
        tab(R.id.tab_item_doc)
        assertEquals(listOf("旧转写", "转写"), names().sorted())
        doc.recyclerView.rows()[1].findViewById<View>(R.id.fl_image).performClick()
        // The play state is read from the adapter's data, not from the row view.
        assertTrue(doc.linearLayoutAdapter.data[1].isPlaying)
        doc.requireView().findViewById<View>(R.id.ll_search).performClick()
        @Suppress("UNCHECKED_CAST")
        val sent = generateSequence { shadowOf(AppFlow.app).nextStartedActivity }.last().getSerializableExtra("fileList") as List<RecordData>
        assertTrue(sent.none { it.isPlaying })                                  // sent to search as stopped
        assertEquals(1, ObjectBox.queryAll(RecordData::class.java).single { it.fileName == "旧转写" }.fileType)

        // Which row comes first depends on the sort, so the name being renamed is kept to build
        // the expected list.
        val renamed = names()[0]
        rename(0, "改名")
        Thread.sleep(1000) // the type button takes one tap a second
        choose(R.id.image_type, R.id.recyclerView_doc, "所有文档")
        // All three records show again, and only the row renamed under the filter has changed.
        assertEquals(listOf("录音", "改名", listOf("旧转写", "转写").single { it != renamed }).sorted(), names().sorted())
    }

    @Test
    fun nameSortsRunAToZAndZToAOverWholeNames() {
        record("ac")
        record("b")
        record("ab")
        openDocs()
        choose(R.id.image_sort, R.id.recyclerView_sorts, "文档名称(从A到Z)")
        // Whole names are compared: ab and ac come before b, whatever their length.
        assertEquals(listOf("ab", "ac", "b"), names())
        Thread.sleep(1000) // the sort button takes one tap a second
        choose(R.id.image_sort, R.id.recyclerView_sorts, "文档名称(从Z到A)")
        assertEquals(listOf("b", "ac", "ab"), names())
    }
}
