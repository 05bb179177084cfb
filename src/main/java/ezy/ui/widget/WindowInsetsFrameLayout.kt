/*
 * Forwards the same window insets to every child, ignoring what each child returns, and hands them
 * back unchanged. Adding a child requests a new insets pass.
 */
package ezy.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout

/**
 * 支持对子view应用[WindowInsets]的[FrameLayout]
 */
class WindowInsetsFrameLayout : FrameLayout {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            // Lets a child added later receive insets without waiting for another window change.
            override fun onChildViewAdded(parent: View, child: View?) {
                requestApplyInsets()
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
            }
        })
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {

        for (i in 0 until childCount) {
            getChildAt(i).dispatchApplyWindowInsets(insets)
        }
        return insets
    }
}
