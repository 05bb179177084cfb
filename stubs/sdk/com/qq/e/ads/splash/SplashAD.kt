// Stand-in for the GDT / YLH (Tencent) ad SDK's SplashAD (com.qq.e.ads.splash): fetchAndShowIn puts a plain splash
// View in the container, ticks down its countdown once a second and then dismisses, all on the main looper.
package com.qq.e.ads.splash

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

/**
 * Ignores fetchDelay, which in the Tencent SDK caps the fetch time.
 */
class SplashAD(context: Context, appId: String, posId: String, private val listener: SplashADListener, fetchDelay: Int) {
    private val view = View(context).apply { setBackgroundColor(Color.LTGRAY) }

    fun fetchAndShowIn(container: ViewGroup) {
        val main = Handler(Looper.getMainLooper())
        main.post { listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MS) }
        main.post {
            container.removeAllViews()
            container.addView(view)
            listener.onADPresent()
        }
        main.post { listener.onADExposure() }
        for (left in COUNTDOWN_MS downTo 1000L step 1000L) {
            main.postDelayed({ listener.onADTick(left) }, COUNTDOWN_MS - left)
        }
        main.postDelayed({ listener.onADDismissed() }, COUNTDOWN_MS)
    }

    private companion object {
        const val VALID_MS = 30 * 60 * 1000L
        const val COUNTDOWN_MS = 3000L
    }
}
