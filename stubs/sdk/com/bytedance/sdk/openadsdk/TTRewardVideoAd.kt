// Stand-in for the Pangle ad SDK's TTRewardVideoAd (com.bytedance.sdk.openadsdk): the "video" plays to its end at
// once, grants its reward and closes, through the listener in the real SDK's order, posted on the main looper.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.os.Handler
import android.os.Looper

class TTRewardVideoAd internal constructor() {
    private var listener: RewardAdInteractionListener? = null

    fun setShowDownLoadBar(show: Boolean) {}

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) {
        this.listener = listener
    }

    /** The stand-in ad is no app download, so its download listener is never called. */
    fun setDownloadListener(listener: TTAppDownloadListener) {}

    fun showRewardVideoAd(activity: Activity) {
        val main = Handler(Looper.getMainLooper())
        main.post { listener?.onAdShow() }
        main.post { listener?.onVideoComplete() }
        main.post { listener?.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME) }
        main.post { listener?.onAdClose() }
    }

    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onVideoError()
        fun onSkippedVideo()
        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String)
    }

    private companion object {
        // What the ad slot's console settings would grant; the app only logs them.
        const val REWARD_AMOUNT = 1
        const val REWARD_NAME = "reward"
    }
}
