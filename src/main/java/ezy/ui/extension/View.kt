/*
 * View helpers that walk up the parent chain to a given ViewGroup type, throttle repeated clicks
 * with a timestamp kept in a view tag, and run code once after the first layout that gives the
 * view a non-zero size.
 */
package ezy.ui.extension

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import me.dradalin.framework.R

// region uncategory

/**
 * 寻找特定的祖先控件
 */
@Suppress("UNCHECKED_CAST")
fun <T: ViewGroup> View.findAncestor(ancestorClass: Class<T>?): T? {
    val p = parent

    // Recurses upward until an ancestor matches. A null class, or a parent that is not a
    // ViewGroup, ends the search with null.
    return if (ancestorClass != null && p is ViewGroup) {
        if (ancestorClass.isInstance(p)) p as T else p.findAncestor(ancestorClass)
    } else {
        null
    }
}

/**
 * 节流模式，按钮点击
 */
fun View.click(throttleTime: Long = 1000L, block: (View) -> Unit) {
    if (throttleTime < 1) {
        setOnClickListener(block)
    } else {
        setOnClickListener { view ->
            val lastTime = (view.getTag(R.id.tag_last_click_time) as? Long) ?: 0L
            val nowTime = System.currentTimeMillis()

            // The time is stored only when block runs. With the default 1000ms, after a click
            // accepted at time t, a click at t+600 is dropped and one at t+1001 runs.
            if(nowTime - lastTime > throttleTime) {
                block(view)
                view.setTag(R.id.tag_last_click_time, nowTime)
            }
        }
    }
}

/**
 * UI控件测量后回调
 */
fun <T: View> T.doAfterMeasured(action: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if(measuredWidth > 0 && measuredHeight > 0) {
                // The listener removes itself before calling action, so action runs once. Until
                // both sizes are positive, it stays registered.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        }
    })
}

// endregion
