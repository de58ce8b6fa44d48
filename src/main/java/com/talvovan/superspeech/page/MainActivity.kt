/*
 * Hosts the main screen, where three fragments sit in a NoScrollViewPager tied to three bottom tab
 * items through a CheckLabelManager. A tab check sets the pager page, and a selected page sets the
 * tab, so the two listeners keep each other in step. initView builds the pager first, then the
 * tabs, then shows page 0. An EVENT_KEY_MY event rebuilds the tabs and jumps to the third page.
 * The back key must be pressed twice within two seconds to end the process.
 */
package com.talvovan.superspeech.page

import android.view.KeyEvent
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.talvovan.base.adapter.FragmentAdapter
import com.talvovan.base.event.BindEventBus
import com.talvovan.base.event.EVENT_KEY_MY
import com.talvovan.base.event.EventMessage
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.utils.StatusBarHelper
import com.talvovan.base.utils.showToast
import com.talvovan.base.weight.checklabel.CheckLabelManager
import com.talvovan.login.third.umeng.AuthVerifyManger
import com.talvovan.mine.MineFragment
import com.talvovan.superspeech.R
import com.talvovan.superspeech.page.doc.DocFragment
import com.talvovan.superspeech.page.home.HomeFragment
import com.talvovan.superspeech.widget.HomeTabItem
import com.talvovan.superspeech.widget.NoScrollViewPager
import kotlin.system.exitProcess

@Route(path = "/app/main")
@BindEventBus
class MainActivity : BaseMvpActivity<BasePresenter<*>>() {
    /**
     * Returns a MainPresenter; the activity is typed on BasePresenter<*>, so any presenter fits
     * here.
     */
    override fun createPresenter(): BasePresenter<*> {
        return MainPresenter()
    }
    private lateinit var pageAdapter: PagerAdapter

    /**
     * 记录上次点击返回键的时间
     */
    private var lastTime: Long = 0

    /**
     * 点击关闭APP的时间间隔
     */
    private val duration = 2000

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
        // The key defaults to true, so only the first launch runs initPre; storing false right
        // after makes every later launch skip it.
        if (SpHelper.get("first_install", true) as Boolean) {
            AuthVerifyManger.initPre()
            SpHelper.put("first_install", false)
        }
    }

    override fun initView() {
        initViewPager()
        initTab()
        // 启动页时默认展示位置
        findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = 0
    }

    override fun onEvent(event: EventMessage<*>) {
        when (event.code) {
            EVENT_KEY_MY -> {
                // Builds a new tab manager in place of the old one, then checks the mine tab and
                // shows page 2, which is MineFragment in initViewPager's list.
                initTab()
                findViewById<HomeTabItem>(R.id.tab_item_mine).isChecked = true
                findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = 2
            }
            else -> {
            }
        }
    }

    /**
     * Stays null until initTab runs; onPageSelected uses a safe call, so a page change before then
     * moves no tab.
     */
    private var tabManager: CheckLabelManager? = null

    /**
     * 初始化底部 bar
     */
    private fun initTab() {
        tabManager = CheckLabelManager()
        // Tabs are added as home, doc, mine, the same order as the fragment list, so tab position
        // n is page n; reordering one list alone breaks the mapping.
        tabManager!!.checkChildList.add(findViewById(R.id.tab_item_home))
        tabManager!!.checkChildList.add(findViewById(R.id.tab_item_doc))
        tabManager!!.checkChildList.add(findViewById(R.id.tab_item_mine))
        tabManager!!.setOnCheckPositionListener(object : CheckLabelManager.OnCheckPositionChangeListener {
            override fun onCheckPositionChanged(manager: CheckLabelManager?, oldPosition: Int, newPosition: Int) {
                // The tab position is used directly as the page index.
                findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = newPosition
            }
        })
        tabManager!!.init()
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        val list = listOf(HomeFragment(), DocFragment(), MineFragment())
        pageAdapter = FragmentAdapter(supportFragmentManager, list)
        findViewById<NoScrollViewPager>(R.id.viewPager).adapter = pageAdapter
        // The limit counts pages on each side of the current one, so with three pages every
        // fragment stays alive and is never rebuilt on a switch.
        findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = 3
        findViewById<NoScrollViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the checked tab in step with whatever set the page, including the
                // currentItem writes in initView and onEvent.
                tabManager?.setCurrentPosition(position)
            }
        })
    }

    override fun getStatusBarStyle(): Int {
        return StatusBarHelper.Style.BLACKFONT_TRANSPARENT_FULLSCREEN
    }

    /**
     * 双击物理返回键 关闭App
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime: Long = System.currentTimeMillis()
            // lastTime starts at 0, so the first press always shows the toast. Example: a press at
            // 10000 ms stores 10000; a press at 11500 gives 1500 <= 2000 and exits, while one at
            // 12500 gives 2500, shows the toast again and stores 12500.
            if (currentTime - lastTime <= duration) {
                finish()
                // finish alone would leave the process running; exitProcess(0) ends it.
                exitProcess(0)
            } else {
                showToast("再按一次退出程序")
                lastTime = currentTime
            }
            // Consuming the key stops the default back handling from closing the activity on the
            // first press.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
