/*
 * Shows an agreement page in a WebView and keeps the user here until they tick the checkbox and
 * confirm. onSetupUI connects the page's start, progress, finish and title callbacks to the
 * progress bar, toolbar and checkbox label. It then applies initWebSettings and loads the url
 * argument. Confirming saves isAgreedPrivacy and routes to main or login, depending on
 * UserData.isAuthorized, before finishing. onDestroy takes the WebView apart before the superclass
 * runs, and back presses are ignored.
 */
package com.ellabex.superfarm.module.main.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ellabex.superfarm.module.main.R
import ezy.arch.router.Router
import ezy.handy.argument.ArgumentString
import ezy.handy.extension.toast
import ezy.handy.preference.PreferenceBoolean
import ezy.ui.extension.click
import kotlinx.android.synthetic.main.activity_agreement.*
import me.dradalin.framework.Env
import me.dradalin.framework.UserData
import me.dradalin.framework.ui.ArchActivity
import me.dradalin.framework.webview.LollipopFixedWebView

/**
 * 协议界面
 */
class AgreementActivity : ArchActivity(R.layout.activity_agreement) {
    /**
     * The page address comes from the launch arguments and is passed unchanged to loadUrl at the
     * end of onSetupUI.
     */
    private var url by ArgumentString()
    /**
     * This saved flag is set to true only by the confirm button, after the checkbox check passes.
     */
    private var isAgreedPrivacy by PreferenceBoolean()
    @SuppressLint("SetJavaScriptEnabled")
    override fun onSetupUI() {
        findViewById<LollipopFixedWebView>(R.id.web).settings.userAgentString = Env.userAgent
        findViewById<LollipopFixedWebView>(R.id.web).webViewClient = object : WebViewClient() {
            // Returns the default decision, so links keep loading inside this WebView and do not
            // leave for another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                return super.shouldOverrideUrlLoading(view, url)
            }
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                progress.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                progress.visibility = View.GONE
            }
        }
        findViewById<LollipopFixedWebView>(R.id.web).webChromeClient = object: WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progress.progress = newProgress
            }

            // The document title labels both the toolbar and the checkbox. A null title leaves the
            // earlier text in place.
            override fun onReceivedTitle(view: WebView, title: String?) {
                if (title != null) {
                    toolbar.title = title
                    checkbox.text = "我已阅读《$title》"
                }
            }
        }
        checkbox.click {
            checkbox.toggle()
        }
        // The box starts unchecked each time the screen is set up, so the user must tick it again
        // before confirming.
        checkbox.isChecked = false
        btn_confirm.click {
            // An unticked box shows a toast and returns early, leaving the flag unset and the
            // screen open.
            if (!checkbox.isChecked) {
                toast("请勾选我已阅读《我的人生隐私协议》")
                return@click
            }
            isAgreedPrivacy = true
            // A user who is already authorized goes straight to main. Anyone else is sent to login
            // first.
            if (UserData.isAuthorized) {
                Router.of("main").go(this)
            } else {
                Router.of("login").go(this)
            }
            finish()
        }
        // Settings are applied before loadUrl, so the first load already has JavaScript and DOM
        // storage turned on.
        initWebSettings(findViewById<LollipopFixedWebView>(R.id.web))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The third-party cookie setting exists only from Lollipop on, so older versions skip
            // it.
            CookieManager.getInstance().setAcceptThirdPartyCookies(findViewById<LollipopFixedWebView>(R.id.web), true)
        }

        findViewById<LollipopFixedWebView>(R.id.web).requestFocus()
        findViewById<LollipopFixedWebView>(R.id.web).loadUrl(url)
    }
    /**
     * Sets up storage, zoom, file access, JavaScript, viewport and image loading on the given
     * WebView. Content debugging is enabled only when Env.isDebuggable is true.
     */
    fun initWebSettings(web: WebView) {
        var s = web.settings
        s.setDomStorageEnabled(true)
        s.setDatabaseEnabled(true)
        s.setGeolocationEnabled(true)
        s.setSupportZoom(true)
        s.setBuiltInZoomControls(false)
        s.setDisplayZoomControls(false)
        s.setAllowContentAccess(true) // 是否可访问Content Provider的资源，默认值 true
        s.setAllowFileAccess(true) // 是否可访问本地文件，默认值 true

        // 是否允许通过file url加载的Javascript读取本地文件，默认值 false
        s.setAllowFileAccessFromFileURLs(false)
        //是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)，默认值 false
        s.setAllowUniversalAccessFromFileURLs(false)
        // Fixed at 100 so the system font size setting does not scale the page text.
        s.textZoom = 100
        //开启JavaScript支持
        s.javaScriptEnabled = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(Env.isDebuggable)
        }

        s.setUseWideViewPort(true)
        s.setLoadWithOverviewMode(true)

        s.loadsImagesAutomatically = true
        s.blockNetworkImage = false
        s.blockNetworkLoads = false
        s.saveFormData = true
        s.setRenderPriority(WebSettings.RenderPriority.HIGH)

        // The web database is kept in an app-private "database" directory, and geolocation data is
        // kept in the app's files directory.
        s.databasePath = web.context.getDir("database", Context.MODE_PRIVATE).path
        s.setGeolocationDatabasePath(web.context.filesDir.path)
    }
    /**
     * Loading is stopped and history and child views are cleared before destroy(). The view is
     * then removed from its parent, and only after that does super.onDestroy() run.
     */
    override fun onDestroy() {
        // 移除js借口
        findViewById<LollipopFixedWebView>(R.id.web).removeJavascriptInterface("host")
        // 停止loading url
        findViewById<LollipopFixedWebView>(R.id.web).stopLoading()
        // 清空历史数据
        findViewById<LollipopFixedWebView>(R.id.web).clearHistory()
        // 移除配置中的所有view
        findViewById<LollipopFixedWebView>(R.id.web).removeAllViews()

        // 销毁webview
        findViewById<LollipopFixedWebView>(R.id.web).destroy()

        // 从父亲view中移除
        (findViewById<LollipopFixedWebView>(R.id.web).parent as? ViewGroup)?.removeView(findViewById<LollipopFixedWebView>(R.id.web))

        super.onDestroy()
    }

    /**
     * This empty override does not call super, so the back key neither closes the screen nor goes
     * back in web history.
     */
    override fun onBackPressed() {
    }
}
