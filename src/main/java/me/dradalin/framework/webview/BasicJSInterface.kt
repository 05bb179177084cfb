/*
 * Exposes a set of methods to page JavaScript as a bridge. Some return values: the device id, the
 * user's token and uid, the API base URL, whether a URL can be opened, whether an app is
 * installed, and a request signature. Others act on the host activity: routing, going back,
 * closing, styling the status bar, and sharing an image. Bridge calls arrive off the main thread,
 * so the back and status-bar calls post their work with runOnUiThread. shareImage loads the image
 * with Coil, compresses it on a background dispatcher, then hands the bytes to ShareSDK.
 */
package me.dradalin.framework.webview

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import coil.Coil
import coil.request.GetRequestBuilder

import ezy.arch.router.Router
import ezy.handy.extension.meta
import ezy.handy.sdk3rd.ShareSDK
import ezy.handy.sdk3rd.share.ShareData
import ezy.handy.sdk3rd.share.media.MoImage
import ezy.ui.systemui.SystemUI

import java.net.URI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.dradalin.framework.Env
import me.dradalin.framework.UserData
import me.dradalin.framework.network.API
import me.dradalin.framework.util.ImageTool

class BasicJSInterface(private val activity: FragmentActivity, private val web: WebView = WebView(activity)) {
    @JavascriptInterface
    fun getDeviceId() = Env.deviceId

    @JavascriptInterface
    fun getToken() = UserData.token.value

    @JavascriptInterface
    fun getUid() = UserData.uid.value

    @JavascriptInterface
    fun getBaseUrl() = activity.meta("API_BASE_URL")

    @JavascriptInterface
    fun canGo(url: String): Boolean = try {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Returns true when at least one activity resolves an ACTION_VIEW intent for the URI under
        // MATCH_DEFAULT_ONLY. For example, an https URL with a browser installed gives true.
        activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNullOrEmpty().not()
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        false
    }

    @JavascriptInterface
    fun isInstalled(applicationId: String): Boolean = try {
        // getPackageInfo throws NameNotFoundException for an unknown id, and that is turned into
        // false.
        activity.packageManager.getPackageInfo(applicationId, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        false
    }

    @JavascriptInterface
    fun sign(method: String, uri: String, hashBody: String): String {
        // A malformed uri string makes the URI constructor throw URISyntaxException, which is not
        // caught here.
        return API.sign(Env.apiKey, method, URI(uri), hashBody)
    }

    @JavascriptInterface
    fun go(url: String?) {
        // A null url does nothing.
        url?.let { Router.of(it).go(activity) }
    }

    @JavascriptInterface
    fun back() {
        activity.runOnUiThread {
            activity.onBackPressed()
        }
    }

    @JavascriptInterface
    fun close() {
        activity.finish()
    }

    @JavascriptInterface
    fun setStatusBarDarkFont(darkFont: String) {
        activity.runOnUiThread {
            // Only the exact string "1" selects a dark font. Any other value, such as "true",
            // gives a light font.
            SystemUI.statusBar(activity).dark(darkFont == "1")
        }
    }

    @JavascriptInterface
    fun playVideoAd(logId: String, adId: String, callback: String) {
        activity.runOnUiThread {
        }
    }

    @JavascriptInterface
    fun shareImage(type: String, image: String) {
        activity.lifecycleScope.launch {
            val imageLoader = Coil.imageLoader(activity)
            val request = GetRequestBuilder(activity)
                .data(image)
                .build()
            // If the load yields no drawable or a non-bitmap drawable, the coroutine ends without
            // sharing anything.
            val bitmap = (imageLoader.execute(request).drawable as? BitmapDrawable)?.bitmap ?: return@launch
            // The size target is 300 * 1024 = 307200 bytes. Compression runs on
            // Dispatchers.Default to keep this CPU work off the main thread.
            val bytes = withContext(Dispatchers.Default) { ImageTool.compressCircularly(bitmap, 300 * 1024, Bitmap.CompressFormat.JPEG) }
            // This line resumes on lifecycleScope's main dispatcher. The whole job is cancelled if
            // the activity is destroyed first.
            ShareSDK.share(activity, type, ShareData(MoImage(bytes)))
        }
    }

    @JavascriptInterface
    fun sharePoster(type: String, poster: String, qrcode: String, title: String, desc: String) {
        activity.lifecycleScope.launch {
        }
    }

}
