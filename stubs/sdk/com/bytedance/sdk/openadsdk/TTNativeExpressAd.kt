// Stand-in for the Pangle ad SDK's TTNativeExpressAd (com.bytedance.sdk.openadsdk): a banner whose render() yields a
// plain grey View of 640:100 shape, reported through the listener on the main looper.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import kotlin.math.roundToInt

class TTNativeExpressAd internal constructor(private val context: Context, private val width: Float) {
    private var listener: ExpressAdInteractionListener? = null

    fun setSlideIntervalTime(intervalMs: Int) {}

    fun setExpressInteractionListener(listener: ExpressAdInteractionListener) {
        this.listener = listener
    }

    /** The stand-in ad is no app download, so its download listener is never called. */
    fun setDownloadListener(listener: TTAppDownloadListener) {}

    /** The stand-in banner offers no dislike menu, so the callback is never called. */
    fun setDislikeCallback(activity: Activity, callback: TTAdDislike.DislikeInteractionCallback) {}

    fun render() {
        val height = width * 100 / 640
        val view = View(context).apply {
            minimumHeight = height.roundToInt()
            setBackgroundColor(Color.LTGRAY)
        }
        val main = Handler(Looper.getMainLooper())
        main.post { listener?.onRenderSuccess(view, width, height) }
        main.post { listener?.onAdShow(view, INTERACTION_LANDING_PAGE) }
    }

    interface ExpressAdInteractionListener {
        fun onAdClicked(view: View, type: Int)
        fun onAdShow(view: View, type: Int)
        fun onRenderFail(view: View, message: String, code: Int)
        fun onRenderSuccess(view: View, width: Float, height: Float)
    }

    private companion object {
        const val INTERACTION_LANDING_PAGE = 3
    }
}
