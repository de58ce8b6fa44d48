/*
 * Starts the app through AppFlow.startMain, which accepts the splash agreement and then opens
 * main, and checks the three-tab bar against the ViewPager. The tab bar is driven by a tap, by an
 * EventBus message and by a back key. The second test reads the private tabManager field by
 * reflection to check that a negative position is ignored.
 */
package com.talvovan.superspeech.page

import android.view.KeyEvent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.talvovan.base.event.EventBusManager
import com.talvovan.base.event.EventMessage
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.weight.checklabel.CheckLabelManager
import com.talvovan.superspeech.AppFlow
import com.talvovan.superspeech.AppFlow.idle
import com.talvovan.superspeech.R
import com.talvovan.superspeech.widget.HomeTabItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsThreeTabsThatSwitchPagesAndBackAsksAgain() {
        val main = AppFlow.startMain()
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        val tabs = listOf(R.id.tab_item_home, R.id.tab_item_doc, R.id.tab_item_mine).map { main.findViewById<HomeTabItem>(it) }
        assertEquals(listOf("首页", "文档", "我的"), tabs.map { it.findViewById<TextView>(R.id.tv_title).text.toString() })
        assertEquals(0, pager.currentItem)
        // Reaching main has written false under first_install; the default of true makes this fail
        // if nothing was written.
        assertEquals(false, SpHelper.get("first_install", true))

        tabs[1].performClick()
        idle()
        assertEquals(1, pager.currentItem)
        assertTrue(tabs[1].isChecked && !tabs[0].isChecked)

        // Posting message code 10001 moves the pager to page 2, and the mine tab becomes the
        // checked one.
        EventBusManager.post(EventMessage<Any>(10001))
        idle()
        assertEquals(2, pager.currentItem)
        assertTrue(tabs[2].isChecked && !tabs[1].isChecked)

        // A single back press only shows the press-again toast, and the activity stays open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出程序", AppFlow.toastText())
        assertFalse(main.isFinishing)
    }

    @Test
    fun tabBarIgnoresANegativePosition() {
        val tabs = ReflectionHelpers.getField<CheckLabelManager>(AppFlow.startMain(), "tabManager")
        // Position -1 leaves the current position at 0, where main put it.
        tabs.setCurrentPosition(-1)
        assertEquals(0, tabs.currentPosition)
    }
}
