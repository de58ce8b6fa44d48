package com.talvovan.lib_web

import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.talvovan.base.BaseActivity
import com.talvovan.base.router.PAGE_WEB_MAIN
import com.talvovan.base.router.ROUTER_KEY_TITLE
import com.talvovan.base.router.ROUTER_KEY_URL
import com.talvovan.base.weight.TitleBar
import com.talvovan.superspeech.R

/**
 * Shows one web page: the extras url and title (Router.toWebView).
 */
@Route(path = PAGE_WEB_MAIN)
class WebViewActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_web_view

    override fun initView() {
        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.setTitleText(intent.getStringExtra(ROUTER_KEY_TITLE))
        titleBar.setBtnBackClickListener { finish() }
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.webView)
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(ROUTER_KEY_URL) ?: return)
    }
}
