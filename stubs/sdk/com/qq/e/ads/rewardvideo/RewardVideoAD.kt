// Stand-in for the GDT / YLH (Tencent) ad SDK's RewardVideoAD (com.qq.e.ads.rewardvideo): loading always fills at
// once, and the shown "video" plays to its end, grants its reward and closes, through the listener in the real SDK's
// order, posted on the main looper.
package com.qq.e.ads.rewardvideo

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

class RewardVideoAD(context: Context, posId: String, private val listener: RewardVideoADListener) {
    private val main = Handler(Looper.getMainLooper())

    /** When the loaded ad expires, on the SystemClock.elapsedRealtime clock. */
    var expireTimestamp = 0L
        private set

    fun loadAD() {
        main.post {
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS
            listener.onADLoad()
        }
        main.post { listener.onVideoCached() }
    }

    /**
     * Opens no screen, unlike the Tencent SDK, which plays a full-screen video first.
     */
    fun showAD(activity: Activity) {
        main.post { listener.onADShow() }
        main.post { listener.onADExpose() }
        main.post { listener.onVideoComplete() }
        main.post { listener.onReward() }
        main.post { listener.onADClose() }
    }

    /** The stand-in ad has no bid price: -1, as the real SDK reports when it has none. */
    fun getECPM() = -1

    fun getECPMLevel(): String? = null

    private companion object {
        const val VALID_MS = 30 * 60 * 1000L
    }
}
