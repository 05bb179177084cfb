// Stand-in for the Pangle ad SDK's TTAdNative (com.bytedance.sdk.openadsdk): loads ads, which here are always filled
// at once; every callback is posted on the main looper, as the real SDK delivers them.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class TTAdNative internal constructor(private val context: Context) {
    private val main = Handler(Looper.getMainLooper())

    fun loadRewardVideoAd(slot: AdSlot, listener: RewardVideoAdListener) {
        main.post { listener.onRewardVideoAdLoad(TTRewardVideoAd()) }
        main.post { listener.onRewardVideoCached() }
    }

    fun loadBannerExpressAd(slot: AdSlot, listener: NativeExpressAdListener) {
        main.post { listener.onNativeExpressAdLoad(listOf(TTNativeExpressAd(context, slot.expressViewWidth))) }
    }

    fun loadSplashAd(slot: AdSlot, listener: SplashAdListener, timeout: Int) {
        main.post { listener.onSplashAdLoad(TTSplashAd(context)) }
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
        fun onRewardVideoCached()
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String)
        fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?)
    }

    interface SplashAdListener {
        fun onError(code: Int, message: String)
        fun onTimeout()
        fun onSplashAdLoad(ad: TTSplashAd?)
    }
}
