// Stand-in for the Pangle ad SDK's TTSplashAd (com.bytedance.sdk.openadsdk): a plain splash View that, once the
// listener is set, reports it was shown and, after its countdown, that its time is over (main looper).
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View

class TTSplashAd internal constructor(context: Context) {
    val splashView: View = View(context).apply { setBackgroundColor(Color.LTGRAY) }

    fun setSplashInteractionListener(listener: AdInteractionListener) {
        val main = Handler(Looper.getMainLooper())
        main.post { listener.onAdShow(splashView, INTERACTION_LANDING_PAGE) }
        main.postDelayed({ listener.onAdTimeOver() }, COUNTDOWN_MS)
    }

    interface AdInteractionListener {
        fun onAdClicked(view: View, type: Int)
        fun onAdShow(view: View, type: Int)
        fun onAdSkip()
        fun onAdTimeOver()
    }

    private companion object {
        const val INTERACTION_LANDING_PAGE = 3
        const val COUNTDOWN_MS = 3000L
    }
}
