/*
 * Runs the home tab of MainActivity on a 360x800 dp screen. The recent list fills with documents
 * opened from Docs, its play button switches between the playing and pause icons, and each entry
 * routes to its path. The list still plays after a played record is deleted. A second test starts
 * with popups on, closes the ad dialog and the bottom dialog, and checks that neither is shown
 * again after leaving home and coming back. home() looks the fragment view up again on each call.
 */
package com.talvovan.superspeech.page.home

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talvovan.base.common.widget.AdDialog
import com.talvovan.base.common.widget.PosDialog
import com.talvovan.superspeech.AppFlow
import com.talvovan.superspeech.AppFlow.clickInDialog
import com.talvovan.superspeech.AppFlow.idle
import com.talvovan.superspeech.AppFlow.idleUntil
import com.talvovan.superspeech.AppFlow.names
import com.talvovan.superspeech.AppFlow.record
import com.talvovan.superspeech.AppFlow.rows
import com.talvovan.superspeech.R
import com.talvovan.superspeech.page.MainActivity
import com.talvovan.superspeech.page.doc.DocFragment
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // a phone tall enough to show the recent list under the entries
class HomeFragmentTest {

    /**
     * single() fails if there is not exactly one HomeFragment.
     */
    private fun MainActivity.home() = supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()

    private fun MainActivity.tab(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun homeListsTheRecentlyOpenedDocumentPlaysItAndOpensEntries() {
        record("打开过")
        record("没打开")
        val main = AppFlow.startMain()
        // Checks start only once the VIP icon has become visible on the home view.
        idleUntil { main.home().findViewById<View>(R.id.iv_vip_home).visibility == View.VISIBLE }
        // No document has been opened yet, so the empty view shows.
        assertEquals(View.VISIBLE, main.home().findViewById<View>(R.id.empty).visibility)
        // The banner must hold four pages.
        assertEquals(4, main.home().findViewById<Banner<*, *>>(R.id.banner).realCount)

        main.tab(R.id.tab_item_doc)
        val docRows = main.supportFragmentManager.fragments.filterIsInstance<DocFragment>().single().recyclerView
        // Opening a Docs row puts that document in the recent list, and the record that is never
        // opened stays out.
        docRows.rows()[docRows.names().indexOf("打开过")].performClick()
        main.tab(R.id.tab_item_home)
        val recent = main.home().findViewById<RecyclerView>(R.id.recycle_view)
        assertEquals(listOf("打开过"), recent.names())

        // createdFromResId gives the drawable's resource id, so the icon is compared by id rather
        // than by image.
        fun playIcon() = shadowOf(recent.rows()[0].findViewById<ImageView>(R.id.image_file).drawable).createdFromResId
        recent.rows()[0].findViewById<View>(R.id.fl_image).performClick()
        assertEquals(R.drawable.icon_playing, playIcon())
        recent.rows()[0].findViewById<View>(R.id.fl_image).performClick()
        assertEquals(R.drawable.icon_pause, playIcon())

        for (id in listOf(R.id.iv_vip_home, R.id.fl_audio_meet, R.id.si_tts, R.id.fl_audio_import, R.id.tv_translation,
                R.id.tv_audio_crop, R.id.tv_audio_merge)) main.home().findViewById<View>(id).performClick()
        // The first path, /voice/deal_with, comes from opening the Docs row earlier, and the other
        // seven follow the loop's click order.
        assertEquals(listOf("/voice/deal_with", "/mine/vip/", "/voice/new_recording", "/voice/audio_to_text", "/voice/import",
            "/page/translate", "/voice/audio_crop_list", "/voice/audio_merge_list"), AppFlow.openedPaths())

        // a second opened document, played, then deleted in Docs: the shorter list still plays
        main.tab(R.id.tab_item_doc)
        docRows.rows()[docRows.names().indexOf("没打开")].performClick()
        main.tab(R.id.tab_item_home)
        // Plays the second recent row, which is deleted next, so the playing index outlives the
        // shorter list.
        recent.rows()[1].findViewById<View>(R.id.fl_image).performClick()
        main.tab(R.id.tab_item_doc)
        docRows.rows()[docRows.names().indexOf("没打开")].findViewById<View>(R.id.iv_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_delete).performClick()
        clickInDialog("确定")
        main.tab(R.id.tab_item_home)
        // The one row left plays and shows the playing icon.
        recent.rows()[0].findViewById<View>(R.id.fl_image).performClick()
        assertEquals(R.drawable.icon_playing, playIcon())
    }

    @Test
    fun closedAdAndBottomPopupStayClosedOnReturn() {
        val main = AppFlow.startMain(popups = true)
        // Picks the first dialog of that class that is still showing, since dialogs that were
        // closed also stay in getShownDialogs.
        fun <T> shown(cls: Class<T>) = ShadowDialog.getShownDialogs().filterIsInstance(cls).firstOrNull { (it as android.app.Dialog).isShowing }
        idleUntil { shown(AdDialog::class.java) != null && shown(PosDialog::class.java) != null }
        val ad = shown(AdDialog::class.java)!!
        val pos = shown(PosDialog::class.java)!!
        ad.findViewById<View>(R.id.iv_ad_close).performClick()
        pos.findViewById<View>(R.id.iv_ad_close).performClick()
        // Runs the work posted within the next second so that both closes take effect.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

        main.tab(R.id.tab_item_doc)
        main.tab(R.id.tab_item_home)
        // Gives about a second of looper turns, 50 times 20 ms, for any dialog posted on return to
        // show up.
        repeat(50) { idle(); Thread.sleep(20) }
        assertFalse(ad.isShowing || pos.isShowing)
    }
}
