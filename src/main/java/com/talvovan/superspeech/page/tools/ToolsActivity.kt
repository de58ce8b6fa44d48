/*
 * Hosts a ToolsFragment under a title bar whose back button finishes the screen; the route path
 * lets it be opened by path.
 */
package com.talvovan.superspeech.page.tools

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.talvovan.base.BaseActivity
import com.talvovan.base.weight.TitleBar
import com.talvovan.superspeech.R

@Route(path = "/app/tools/")
class ToolsActivity : BaseActivity() {
    private val titleBar by lazy { findViewById<TitleBar>(R.id.titleBar) }

    lateinit var singleFragment: ToolsFragment

    override fun initView() {
        titleBar.setBtnBackClickListener(object : TitleBar.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        titleBar.setTitleText("全部功能")

        // commitNow attaches the fragment before initView returns. Reading the lateinit
        // singleFragment before this line throws.
        singleFragment = ToolsFragment();
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame, singleFragment)
            .commitNow()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tools
    }

    /**
     * Loads no data; the fragment supplies all content.
     */
    override fun initData() {
    }
}
