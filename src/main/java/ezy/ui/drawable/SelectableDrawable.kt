/*
 * Builds a two-state drawable that shows the selected image while the view is selected and the
 * normal one otherwise, and gives it its intrinsic size when no bounds are set.
 */
package ezy.ui.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

class SelectableDrawable : StateListDrawable {

    constructor(context: Context, normal: Int, selected: Int) : this(context.getDrawable(normal), context.getDrawable(selected))

    constructor(normal: Drawable?, selected: Drawable?) {
        // 设置图片
        addState(intArrayOf(android.R.attr.state_selected), selected)
        // The empty state set matches every state, so it has to come after the selected entry,
        // because the first matching entry wins.
        addState(intArrayOf(), normal)
        // 设置区域
        val rect = bounds
        if (rect.isEmpty) {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }
}
