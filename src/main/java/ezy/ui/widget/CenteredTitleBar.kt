package ezy.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

/**
 * A Toolbar whose title is centred across its whole width.
 */
class CenteredTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Without a title there is nothing to centre, so the layout from super stands.
        val title = title?.toString() ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The title view is found by its text, so the first TextView child showing the same
            // text is the one moved.
            if (child is TextView && child.text.toString() == title) {
                // never moves it over the navigation button on its left
                val left = maxOf((width - child.width) / 2, child.left)
                // On a 400 px bar a 100 px title goes to left 150, unless its laid-out left is
                // already larger.
                child.layout(left, child.top, left + child.width, child.bottom)
                return
            }
        }
    }
}
