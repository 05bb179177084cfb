/*
 * Wraps the ad SDK in three entry points, for a reward video, an express banner and a splash ad.
 * Each builds an AdSlot, gets a native loader for the activity from TTAdSdk's manager, and reacts
 * to the SDK's asynchronous callbacks. The reward path reports clicks, closes, errors and finished
 * downloads to AdvertService under a caller-given log id, and hands a short result string back on
 * the UI thread. The banner and splash paths place the SDK's view in a caller-owned container.
 * DefaultDownloadListener serves the reward and banner paths, logging download progress and
 * forwarding a finished download as an event.
 */
package me.dradalin.framework.advert

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import ezy.handy.extension.toast
import me.dradalin.framework.Env
import me.dradalin.framework.UserData
import me.dradalin.framework.extenstion.logE
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

/**
 * Keeps no fields; each call builds its own loader, slot and listeners.
 */
object TTAd {

    /**
     * 申请 SDK 所需的部分权限，如 read_phone_state。
     */
    fun requestPermission(context: Context) {
        // loadSplashAd calls this before loading, while showBannerExpressAd makes the same manager
        // call inline.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(context)
    }

    /**
     * Loads and plays one reward video. onResult gets "unfilled" or "error" when loading fails and
     * "ok" when the video closes. logId tags every event and error report sent to AdvertService
     * for this showing, and data goes into the slot's media extra as given.
     */
    fun showRewardAd(
        activity: AppCompatActivity,
        logId: String,
        codeId: String,
        data: String,
        onResult: (String) -> Unit
    ) {
        val ttad = TTAdSdk.getAdManager().createAdNative(activity)
        // UserData.uid is read when the slot is built, so the uid current at request time travels
        // with the ad.
        val slot = AdSlot.Builder()
            .setCodeId(codeId) //广告位id
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setUserID(UserData.uid.value)
            .setOrientation(1) // 竖屏
            .setMediaExtra(data)
            .build()

        // 上报事件
        val reportEvent = { event: String ->
            activity.runOnUiThread {
                // Each report is posted through runOnUiThread, so requests start on the main
                // thread whichever thread the SDK callback used; the empty asResult block does
                // nothing with the outcome.
                API.get<AdvertService>().advertEvent(logId, event).asResult {}
            }
        }

        // 上报错误
        val reportError = { err: String ->
            activity.runOnUiThread {
                API.get<AdvertService>().advertError(logId, err).asResult {}
            }
        }

        // 返回结果
        val reportVideoResult = { result: String ->
            activity.runOnUiThread {
                // onResult is also routed through the UI thread, so callers can touch views
                // directly inside it.
                onResult(result)
            }
        }

        ttad.loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, msg: String) {
                logE("rewardVideoAd [$code]$msg")
                reportError("[$code] $msg")
                // Every other code maps to "error". For example, onError(20001, "no ad") reports
                // "[20001] no ad" above and returns "unfilled".
                reportVideoResult(if (code == 20001) "unfilled" else "error") // 20001 未填充
            }

            override fun onRewardVideoCached() {
                logE("rewardVideoAd video cached")
            }

            // The interaction and download listeners are attached before showRewardVideoAd, so
            // they are in place when playback starts.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                logE("rewardVideoAd loaded")
                ad.setShowDownLoadBar(true)
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        logE("rewardVideoAd show")
                    }

                    override fun onAdVideoBarClick() {
                        logE("rewardVideoAd bar click")
                        // Event names are sent as-is to advertEvent with the same logId.
                        reportEvent("clicked_at")
                    }

                    override fun onAdClose() {
                        logE("rewardVideoAd close")
                        reportEvent("closed_at")
                        // Closing is the only path that yields "ok"; it does not depend on
                        // onRewardVerify, which is only logged.
                        reportVideoResult("ok")
                    }

                    override fun onVideoComplete() {
                        logE("rewardVideoAd complete")
                    }

                    override fun onVideoError() {
                        logE("rewardVideoAd error")
                        // Playback errors and skips are reported to advertError but do not call
                        // onResult.
                        reportError("\u89c6\u9891\u64ad\u653e\u5931\u8d25\u4e86")
                    }

                    override fun onSkippedVideo() {
                        logE("onSkippedVideo skipped")
                        reportError("\u89c6\u9891\u64ad\u653e\u8df3\u8fc7\u4e86")
                    }

                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                        logE("rewardVideoAd verify:$rewardVerify, amount:$rewardAmount, name:$rewardName")
                    }
                })
                // Passing reportEvent means a finished download is reported as "download_at" under
                // this showing's logId.
                ad.setDownloadListener(DefaultDownloadListener(reportEvent))
                ad.showRewardVideoAd(activity)
            }
        })
    }

    /**
     * Loads one express banner as wide as the screen and shows it in container once rendered;
     * onFail runs on a load or render failure.
     */
    fun showBannerExpressAd(
        context: AppCompatActivity,
        codeId: String,
        container: ViewGroup,
        onFail: () -> Unit = {}
    ) {
        logE("showBannerAd, codeId = $codeId")
        val ttad = TTAdSdk.getAdManager().createAdNative(context)

        TTAdSdk.getAdManager().requestPermissionIfNecessary(context)

        // The accepted express size uses the screen width in pixels, so a 1080-pixel-wide display
        // requests a 1080-wide view. The media extra is a JSON string carrying the platform and
        // Env.versionName.
        ttad.loadBannerExpressAd(
            AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(context.resources.displayMetrics.widthPixels.toFloat(), 0f)
                .setImageAcceptedSize(640, 100)
                .setAdCount(1)
                .setMediaExtra("{\"platform\":\"android\",\"appVersion\":\"${Env.versionName}\"}") // 区分是安卓还是 ios
                .build(),
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    logE("[$code]$message")
                    // A load error hides the container and calls onFail, as a failed render does.
                    container.visibility = View.INVISIBLE
                    onFail()
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // A null or empty list returns without touching container or calling onFail.
                    if (ads == null || ads.isEmpty()) {
                        return
                    }

                    // Only the first ad is used, which matches setAdCount(1).
                    val ad = ads[0]
                    // 30 * 1000 = 30000 is passed as the slide interval.
                    ad.setSlideIntervalTime(30 * 1000)
                    ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View, type: Int) {}
                        override fun onAdShow(view: View, type: Int) {}
                        // A render failure only calls onFail and logs; container visibility is
                        // left as it was.
                        override fun onRenderFail(view: View, msg: String, code: Int) {
                            onFail()
                            logE("bannerAd render fail:$msg code:$code")
                        }

                        override fun onRenderSuccess(view: View, width: Float, height: Float) {
                            logE("bannerAd: w= $width, h=$height")
                            // Clearing first means repeated calls with the same container show
                            // only the newest banner; the view fills the width and wraps its
                            // height.
                            container.removeAllViews()
                            container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                            container.visibility = View.VISIBLE
                        }
                    })
                    // The banner's download events reach a no-op callback, so they are only
                    // logged.
                    ad.setDownloadListener(DefaultDownloadListener {})
                    ad.run {
                        setDislikeCallback(context, object : TTAdDislike.DislikeInteractionCallback {
                            override fun onCancel() {
                                context.toast("点击取消")
                            }

                            override fun onSelected(position: Int, value: String) {
                                // Choosing a dislike reason removes the banner and hides the
                                // container; cancelling only shows a toast.
                                context.toast("点击 $value")
                                container.removeAllViews()
                                container.visibility = View.INVISIBLE
                            }

                            override fun onRefuse() {

                            }
                        })
                    }
                    // The outcome of render() arrives later in onRenderSuccess or onRenderFail
                    // above.
                    ad.render()
                }

            }
        )

    }


    /**
     * Loads a splash ad into container and reports "error", "clicked" or "skip" through onResult,
     * not switched to the UI thread.
     */
    fun loadSplashAd(
        activity: AppCompatActivity,
        codeId: String,
        container: ViewGroup,
        onResult: (String) -> Unit
    ) {
        requestPermission(activity)
        val adSlot = AdSlot.Builder().setCodeId(codeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .build()

        // The trailing 5000 is the timeout given to loadSplashAd; onTimeout reports it as "error",
        // like a load error.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String) {
                logE("TTAd onError code=$code,message=$message")
                onResult("error")
            }

            override fun onTimeout() {
                logE("TTAd onTimeout")
                onResult("error")
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                // A null ad returns without calling onResult.
                if (ad == null) {
                    return
                }
                val view = ad.splashView
                container.removeAllViews()
                // The splash view is added with the container's default layout params after any
                // old children are removed.
                container.addView(view)

                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        logE("TTAd onAdClicked------$type")
                        // 4 为下载类广告
                        if (type != 4) onResult("clicked")
                    }

                    override fun onAdShow(view: View, type: Int) {
                        logE("TTAd onAdShow")
                    }

                    override fun onAdSkip() {
                        logE("TTAd onAdSkip")
                        onResult("skip")
                    }

                    override fun onAdTimeOver() {
                        logE("TTAd onAdTimeOver")
                        // Running out of display time reports "error", the same string as a load
                        // failure or timeout.
                        onResult("error")
                    }

                })
            }
        }, 5000)
    }

    /**
     * onEvent receives only "download_at", from onDownloadFinished; every other state is just
     * logged.
     */
    class DefaultDownloadListener(private val onEvent: (event: String) -> Unit) : TTAppDownloadListener {
        /**
         * Limits the "downloading" log to once per active stretch; onIdle clears it so a later
         * download logs again.
         */
        private var hasShowDownloadActive = false

        override fun onIdle() {
            hasShowDownloadActive = false
        }

        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            if (!hasShowDownloadActive) {
                hasShowDownloadActive = true
                logE("下载中，点击下载区域暂停")
            }
        }

        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            logE("下载暂停，点击下载区域继续")
        }

        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            logE("下载失败，点击下载区域重新下载")
        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
            logE("下载完成，点击下载区域重新下载")
            onEvent("download_at")
        }

        override fun onInstalled(fileName: String, appName: String) {
            logE("安装完成，点击下载区域打开")
        }
    }
}
