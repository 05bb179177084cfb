// Stand-in for the GDT / YLH (Tencent) ad SDK's UnifiedBannerView (com.qq.e.ads.banner2): a View that, on loadAD,
// shows a plain grey banner of 640:100 shape and reports it received and exposed (main looper).
package com.qq.e.ads.banner2

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import kotlin.math.roundToInt

class UnifiedBannerView(activity: Activity, posId: String, private val listener: UnifiedBannerADListener) :
    FrameLayout(activity) {
    private val main = Handler(Looper.getMainLooper())

    fun loadAD() {
        main.post {
            val banner = View(context).apply { setBackgroundColor(Color.LTGRAY) }
            val width = resources.displayMetrics.widthPixels
            removeAllViews()
            addView(banner, LayoutParams(width, (width / 6.4f).roundToInt()))
            listener.onADReceive()
            listener.onADExposure()
        }
    }

    fun destroy() {
        main.removeCallbacksAndMessages(null)
        removeAllViews()
    }
}
