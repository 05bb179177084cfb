/*
 * Shows a PopupWindow next to an anchor view at one of five vertical and five horizontal
 * placements, plus an extra pixel offset. showOnAnchor first measures the content view using the
 * popup's own width and height. It then turns the chosen placements into an offset from the
 * anchor's bottom-left corner. With fitInScreen, that offset goes to showAsDropDown with clipping
 * on; without it, the anchor's window position is added and the popup is placed with
 * showAtLocation.
 */
package ezy.ui.popup

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.IntDef
import androidx.core.widget.PopupWindowCompat

class Popup (contentView: View? = null,
             width: Int = 0,
             height: Int = 0,
             focusable: Boolean = false
            ): PopupWindow(contentView, width, height, focusable) {

    /**
     * Source-only int set, so lint can flag values outside these five constants on annotated
     * parameters.
     */
    @IntDef(HPosition.CENTER, HPosition.LEFT, HPosition.RIGHT, HPosition.ALIGN_LEFT, HPosition.ALIGN_RIGHT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class HPosition {

        companion object {
            const val CENTER = 0

            const val LEFT = 1

            const val RIGHT = 2

            const val ALIGN_LEFT = 3

            const val ALIGN_RIGHT = 4
        }
    }

    @IntDef(VPosition.CENTER, VPosition.ABOVE, VPosition.BELOW, VPosition.ALIGN_TOP, VPosition.ALIGN_BOTTOM)
    @Retention(AnnotationRetention.SOURCE)
    annotation class VPosition {

        companion object {
            const val CENTER = 0

            const val ABOVE = 1

            const val BELOW = 2

            const val ALIGN_TOP = 3

            const val ALIGN_BOTTOM = 4
        }
    }

    @JvmOverloads
    fun showOnAnchor(anchor: View, @VPosition vertPos: Int, @HPosition horizPos: Int, x: Int = 0, y: Int = 0, fitInScreen: Boolean = true) {
        var px = x
        var py = y

        setClippingEnabled(fitInScreen)

        // measure contentView
        val contentView = this.contentView
        // The popup is not shown yet, so its content has no size; measuring here provides
        // measuredWidth and measuredHeight for the offsets below.
        contentView.measure(spec(width), spec(height))

        // calculate x and y
        var measuredW = contentView.measuredWidth
        var measuredH = contentView.measuredHeight
        // Converts the offset to window coordinates of the anchor's bottom-left corner, so the
        // same arithmetic below also works for showAtLocation.
        if (!fitInScreen) {
            // only use to showAtLocation()
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            px += location[0]
            py += location[1] + anchor.height
        }
        // Offsets start at the anchor's bottom edge. Example: content 100 high and anchor 40 high;
        // ABOVE gives y - 140, so the popup ends at the anchor's top; CENTER gives y - 70, so both
        // centres line up.
        when (vertPos) {
            VPosition.CENTER -> py -= measuredH / 2 + anchor.height / 2
            VPosition.ABOVE -> py -= measuredH + anchor.height
            VPosition.BELOW -> { /* no operation */ }
            VPosition.ALIGN_BOTTOM -> py -= measuredH
            VPosition.ALIGN_TOP -> py -= anchor.height
        }
        when (horizPos) {
            // Example: anchor 200 wide and content 80 wide gives 100 - 40 = 60, which centres the
            // popup over the anchor.
            HPosition.CENTER -> px += anchor.width / 2 - measuredW / 2
            HPosition.LEFT -> px -= measuredW
            HPosition.RIGHT -> px += anchor.width
            HPosition.ALIGN_RIGHT -> px -= measuredW - anchor.width
            HPosition.ALIGN_LEFT -> { /* no operation */ }
        }

        if (fitInScreen) {
            PopupWindowCompat.showAsDropDown(this, anchor, px, py, 0)
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, px, py)
        }
    }

    /**
     * A WRAP_CONTENT size is measured unconstrained; any other value, including the default 0, is
     * treated as an exact size.
     */
    private fun spec(param: Int): Int {
        return View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(param),
                if (param == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY)
    }
}
