/*
 * Footer view that stacks a message text over an indeterminate progress bar; the presenter shows
 * one of them at a time.
 */
package ezy.ui.recycleview.adapter.endless

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat

@SuppressLint("ViewConstructor")
class DefaultLoadMoreView(context: Context) : LinearLayoutCompat(context) {

    val vText: TextView = TextView(context)

    val vLoading: ProgressBar = ProgressBar(context)

    init {
        // FrameLayout params because the view sits inside the footer's FrameLayout; the height is
        // 60dp, for example 120 px at density 2.0.
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT,
            (60 * resources.displayMetrics.density).toInt(),
            Gravity.CENTER)

        orientation = VERTICAL
        vText.gravity = Gravity.CENTER
        vLoading.isIndeterminate = true

        // The text takes the full height, so its centred message fills the footer when the bar is
        // hidden.
        addView(vText, LayoutParams(WRAP_CONTENT, MATCH_PARENT))
        addView(vLoading, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
    }
}
