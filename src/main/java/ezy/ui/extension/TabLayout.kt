/*
 * Adds a transparent spacer of gap pixels between neighbouring tabs by having the tab strip, the
 * TabLayout's first child cast to LinearLayout, show a divider. SHOW_DIVIDER_MIDDLE leaves no gap
 * before the first tab or after the last.
 */
package ezy.ui.extension

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.widget.LinearLayout

import com.google.android.material.tabs.TabLayout

/**
 * 设置 item 之间的间隔
 */
fun TabLayout.setTabItemGap(gap: Int) {
    val container = getChildAt(0) as LinearLayout
    val divider = ShapeDrawable(RectShape()).apply {
        intrinsicHeight = 1
        intrinsicWidth = gap
        paint.color = Color.TRANSPARENT
    }
    container.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    container.dividerDrawable = divider
}
