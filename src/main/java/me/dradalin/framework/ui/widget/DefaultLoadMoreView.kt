/*
 * The footer view filled in by DefaultLoadMorePresenter. It is a vertical column, centred
 * horizontally, holding a status label and an indeterminate progress bar. Both children are public
 * so the presenter can set the text and switch which one is visible.
 */
package me.dradalin.framework.ui.widget

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

class DefaultLoadMoreView(context: Context): LinearLayoutCompat(context) {

    val vText = TextView(context)
    val vLoading = ProgressBar(context)

    init {
        // The 60 dp height is converted by hand; a density of 3 gives 180 px. FrameLayout params
        // are used because the presenter places this view in a FrameLayout parent.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (60 * resources.displayMetrics.density).toInt(), Gravity.CENTER)
        orientation = LinearLayoutCompat.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        vText.run {
            gravity = Gravity.CENTER
            textSize = 12f
        }

        vLoading.run {
            isIndeterminate = true
        }

        // The label fills the full 60 dp height, and its CENTER gravity centres the text
        // vertically within it.
        addView(vText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(vLoading, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
