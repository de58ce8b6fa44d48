/*
 * Tests FileSearchActivity, opened from the Docs tab and also by route with from set to 1. type()
 * sets the search key and returns the names shown, or an empty list when the results area is
 * hidden, so a hidden list and an empty one read the same. The first test covers matching that
 * ignores letter case, rename and delete from a result, playback after the results narrow, and
 * cancel. The second checks that a route opening still finds a stored record.
 */
package com.talvovan.superspeech.page.search

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.talvovan.superspeech.AppFlow
import com.talvovan.superspeech.AppFlow.clickInDialog
import com.talvovan.superspeech.AppFlow.idle
import com.talvovan.superspeech.AppFlow.names
import com.talvovan.superspeech.AppFlow.record
import com.talvovan.superspeech.AppFlow.rows
import com.talvovan.superspeech.AppFlow.withText
import com.talvovan.superspeech.R
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FileSearchActivityTest {
    private lateinit var search: FileSearchActivity

    private fun type(key: String): List<String> {
        search.findViewById<EditText>(R.id.et_key).setText(key)
        idle()
        // A hidden results area counts as no results, so callers need not tell hidden from empty.
        if (search.findViewById<View>(R.id.ll_recycler).visibility != View.VISIBLE) return emptyList()
        return search.findViewById<RecyclerView>(R.id.recyclerView).names()
    }

    @Test
    fun searchFromDocsFindsRenamesDeletesAndCancels() {
        record("Weekly 会议")
        record("采访")
        record("会议纪要")
        val main = AppFlow.startMain()
        main.findViewById<View>(R.id.tab_item_doc).performClick()
        idle()
        main.findViewById<View>(R.id.ll_search).performClick()
        search = AppFlow.startNext()

        // Letter case is ignored: weEK finds Weekly.
        assertEquals(listOf("Weekly 会议"), type("weEK"))
        assertEquals(emptyList<String>(), type("xyz"))
        type("")
        // An empty key hides the no-results view.
        assertEquals(View.GONE, search.findViewById<View>(R.id.ll_empty).visibility)
        assertEquals(listOf("采访"), type("采"))

        // With a single result, the first iv_more in the activity belongs to that row.
        search.findViewById<View>(R.id.iv_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_rename).performClick()
        (ShadowDialog.getLatestDialog().window!!.decorView.withText("") as EditText).setText("采访稿")
        clickInDialog("确定")
        // The new name shows in a fresh search with the same key.
        assertEquals(listOf("采访稿"), type("采"))

        search.findViewById<View>(R.id.iv_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_delete).performClick()
        clickInDialog("确定")
        // Only the renamed record is gone from the store.
        assertEquals(listOf("Weekly 会议", "会议纪要"), ObjectBox.queryAll(RecordData::class.java).map { it.fileName })
        assertEquals(emptyList<String>(), type("采"))

        // the second of two results played, then the search narrowed to one: that one plays
        assertEquals(listOf("Weekly 会议", "会议纪要"), type("会议").sorted())
        fun row(i: Int) = search.findViewById<RecyclerView>(R.id.recyclerView).rows()[i]
        // Plays the second result, whose index is gone once the key narrows the results to one.
        row(1).findViewById<View>(R.id.fl_image).performClick()
        assertEquals(listOf("Weekly 会议"), type("Weekly"))
        row(0).findViewById<View>(R.id.fl_image).performClick()
        assertTrue(search.linearLayoutAdapter.data[0].isPlaying)

        search.findViewById<View>(R.id.tv_search_cancle).performClick()
        assertTrue(search.isFinishing)
    }

    @Test
    fun fromVoiceListsSearchesTheWholeStore() {
        record("录音一")
        // Opened by route with from set to 1 and no Docs list passed in, yet the stored record is
        // still found.
        ARouter.getInstance().build("/app/search/").withInt("from", 1).navigation()
        search = AppFlow.startNext()
        assertEquals(listOf("录音一"), type("录音"))
    }
}
