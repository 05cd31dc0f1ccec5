/*
 * Shows the site inside the smtt SDK's WebView. initView turns on JavaScript and DOM storage
 * before the first load, so the page's scripts and localStorage work from the start. initData has
 * nothing to do.
 */
package com.calneza.jobapp

import com.calneza.jobapp.base.BaseActivity
import com.calneza.jobapp.databinding.ActivityMainBinding
import com.calneza.jobapp.service.http.HttpConstants
import com.tencent.smtt.sdk.WebView

/**
 * The site's web pages: the "url" extra, or the home page without one.
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    override val layoutId: Int
        get() = R.layout.activity_main

    override fun initView() {
        val webView = findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.loadUrl(intent.getStringExtra("url") ?: HttpConstants.getBaseWebUrl())
    }

    override fun initData() {
    }
}
