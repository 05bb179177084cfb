/*
 * Shows a web page in the activity's WebView with JavaScript turned on and a bridge object exposed
 * to page scripts as host, then loads the url argument.
 */
package com.ellabex.superfarm.module.main.ui

import android.annotation.SuppressLint
import android.webkit.WebViewClient
import com.ellabex.superfarm.module.main.R
import ezy.handy.argument.ArgumentString
import kotlinx.android.synthetic.main.activity_web.*
import me.dradalin.framework.ui.ArchActivity
import me.dradalin.framework.webview.BasicJSInterface

/**
 * 网页界面: loads the extra "url" with the JS bridge as "host"
 */
class WebActivity : ArchActivity(R.layout.activity_web) {
    private val url by ArgumentString()

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onSetupUI() {
        web.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView.
        web.webViewClient = WebViewClient()
        web.addJavascriptInterface(BasicJSInterface(this, web), "host")
        web.loadUrl(url)
    }
}
