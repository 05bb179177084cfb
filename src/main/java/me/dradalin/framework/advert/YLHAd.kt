/*
 * Shows rewarded-video, splash and banner ads through the com.qq.e ad SDK and reports their
 * outcomes to callers as plain strings or a failure lambda. Rewarded video loads as soon as it is
 * constructed, shows itself once loaded, and ends with one result: "ok" on close, or "unfilled" or
 * "error" on failure. Splash and banner ads fill a container supplied by the caller. Banner views
 * remove themselves from their container when the view is detached from the window.
 */
package me.dradalin.framework.advert

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

import java.util.Date

import me.dradalin.framework.extenstion.logE
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

object YLHAd {

    /**
     * Acts as the SDK listener for its own ad, so a single instance carries one load–show–close
     * cycle, and the caller learns the outcome only through onResult.
     */
    class RewardVideoAd(
        val activity: AppCompatActivity,
        val codeId: String,
        val logId: String,
        private val onResult: (String) -> Unit
    ) : RewardVideoADListener {
        /**
         * Created in a property initializer that runs before init, so adView already exists when
         * init calls loadAD.
         */
        val adView = RewardVideoAD(activity, codeId, this)

        /**
         * Posts the click report to the UI thread and discards the result of asResult.
         */
        private val reportEvent: (String) -> Unit = {
            activity.runOnUiThread {
                API.get<AdvertService>().advertEvent(logId, it).asResult {  }
            }
        }

        private val reportError: (String) -> Unit = {
            activity.runOnUiThread {
                API.get<AdvertService>().advertError(logId, it).asResult {  }
            }
        }

        /**
         * Loading starts at construction, so creating an instance is enough to start the ad flow.
         */
        init {
            adView.loadAD()
        }

        override fun onADLoad() {
            // expireTimestamp is measured on the elapsedRealtime clock and is moved onto the wall
            // clock for logging. For example, with an expiry of 5000 and an elapsedRealtime of
            // 2000, the logged date is 3000 ms from now.
            logE("YLHAd--RewardVideoAD--onADLoad" + "--" + "load ad success ! expireTime = " + Date(System.currentTimeMillis() + adView.expireTimestamp - SystemClock.elapsedRealtime()) + " --------- eCPM = " + adView.getECPM() + " , eCPMLevel = " + adView.getECPMLevel() )
            // Shows the ad right away, without waiting for onVideoCached.
            adView.showAD(activity)

        }

        override fun onVideoCached() {
            logE("YLHAd--RewardVideoAD--onVideoCached")
        }

        override fun onADShow() {
            logE("YLHAd--RewardVideoAD--onADShow")
        }

        override fun onADExpose() {

        }

        override fun onReward() {
            logE("YLHAd--RewardVideoAD--onReward")
        }

        override fun onADClick() {
            reportEvent("clicked_at")
            logE("YLHAd--RewardVideoAD--onADClick")
        }

        override fun onVideoComplete() {
            logE("YLHAd--RewardVideoAD--onVideoComplete")
        }

        override fun onADClose() {
            logE("YLHAd--RewardVideoAD--onADClose")
            // Closing reports "ok" whether or not onReward fired.
            onResult("ok")
        }

        override fun onError(error: AdError) {
            logE("YLHAd--RewardVideoAD--[${error.errorCode}] ${error.errorMsg}")
            reportError("[${error.errorCode}] ${error.errorMsg}")
            // Error code 5004 is reported as "unfilled", and every other code as "error".
            onResult(if (error.errorCode == 5004) "unfilled" else "error")
        }
    }


    /**
     * Constructing the listener loads and shows the ad, so the new instance needs no further call.
     */
    fun showRewardAd(activity: AppCompatActivity, logId: String, codeId: String, data: String, onResult: (String) -> Unit) {
        RewardVideoAd(activity, codeId, logId, onResult)
    }


    /**
     * @param callback splash 广告回调
     */
    fun fetchSplashAD(context: AppCompatActivity, adContainer: ViewGroup, skipContainer: TextView, callback: (String) -> Unit) {
        // A click and a dismissal each call callback on their own, so the caller may receive more
        // than one result from a single splash.
        val splashAD = SplashAD(context, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", object : SplashADListener {

            override fun onADExposure() {
                logE("YLHAd onADExposure")
            }

            override fun onADDismissed() {
                logE("YLHAd onADDismissed")
                callback("skip")
            }

            override fun onADPresent() {
                logE("YLHAd onADPresent")
            }

            override fun onADLoaded(expireTime: Long) {
                logE("YLHAd onADLoaded---" + expireTime)
            }

            override fun onNoAD(adError: AdError) {
                logE("YLHAd onNoAD---" + adError.errorCode + "---" + adError.errorMsg)
                callback("error")
            }

            override fun onADClicked() {
                logE("YLHAd onADClicked")
                callback("clicked")
            }

            override fun onADTick(ticks: Long) {
                logE("YLHAd onADTick---" + ticks)
            }

        }, 0)
        // Loads the splash and places it into adContainer in one call.
        splashAD.fetchAndShowIn(adContainer)
    }



    class BannerAd(
        val activity: AppCompatActivity,
        val codeId: String,
        val onFail: () -> Unit,
    ) : UnifiedBannerADListener {

        /**
         * Passes this as the listener, so the overridden callbacks below receive the banner's
         * events.
         */
        val adView = UnifiedBannerView(activity, codeId, this)
        override fun onADCloseOverlay() {
            logE("YLHAd bannerAD--onADCloseOverlay")
        }

        override fun onADExposure() {
            logE("YLHAd bannerAD--onADExposure")
        }

        override fun onADClosed() {
            logE("YLHAd bannerAD--onADClosed")
        }

        override fun onADLeftApplication() {
            logE("YLHAd bannerAD--onADLeftApplication")
        }

        override fun onADOpenOverlay() {
            logE("YLHAd bannerAD--onADOpenOverlay")
        }

        override fun onADReceive() {
            logE("YLHAd bannerAD--onADReceive")
        }

        override fun onNoAD(adError: AdError) {
            // Calls onFail before logging; it is the only failure signal the caller gets.
            onFail()
            logE("YLHAd onNoAD---" + adError.errorCode + "---" + adError.errorMsg)
        }

        override fun onADClicked() {
            logE("YLHAd bannerAD--onADClicked")
        }
    }

    /**
     * The default onFail does nothing, so a failed banner leaves the container empty and reports
     * nothing.
     */
    fun showBannerExpressAd(context: AppCompatActivity, codeId: String, container: ViewGroup, onFail: () -> Unit = {}) {
        val adView = BannerAd(context, codeId, onFail).adView
        adView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(view: View) {
            }

            override fun onViewDetachedFromWindow(view: View) {
                // Destroys the SDK view when it leaves the window and clears the container, so no
                // dead banner stays in the layout.
                adView.destroy();
                container.removeAllViews();
            }

        })
        // Clears the container first, so it holds only this banner.
        container.removeAllViews()
        container.addView(adView)
        // Loads after the view is attached to the container, so the banner fills the container it
        // was placed in.
        adView.loadAD()
    }

    fun getUnifiedBannerLayoutParams(context: Context): FrameLayout.LayoutParams {
        val screenWidth = context.resources.displayMetrics.widthPixels
        // The height keeps a width-to-height ratio of 6.4, so a screen 1080 px wide gives
        // round(168.75), which is 169 px.
        val bannerHeight = Math.round(context.resources.displayMetrics.widthPixels / 6.4f);
        return FrameLayout.LayoutParams(screenWidth, bannerHeight);
    }

}
