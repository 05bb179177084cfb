/*
 * Shows content under an anchor view over a translucent grey window background, closing when the
 * user taps outside it. Its position and size are worked out only once, in the constructor, from
 * where the anchor is at that moment.
 */
package ezy.ui.dialog

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

open class DropdownDialog(context: Context, anchor: View) : CustomDialog(context, 0) {

    init {
        setAnimation(translate(-1F, 0F), translate(0F, -1F))

        window?.let {
            it.setBackgroundDrawable(ColorDrawable(0x55808080))
            it.decorView.layoutParams = WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        setCanceledOnTouchOutside(true)

        // Place the dialog right below the anchor, filling the rest of the visible frame
        val xy = IntArray(2)
        val rect = Rect()
        anchor.getWindowVisibleDisplayFrame(rect)
        anchor.getLocationOnScreen(xy)
        window?.let {
            val attributes = it.attributes
            attributes.gravity = Gravity.TOP or Gravity.LEFT
            attributes.x = xy[0]
            // Screen y minus the visible frame's top gives the anchor's offset inside the frame,
            // and adding its height reaches the anchor's bottom edge, e.g. 300 - 60 + 100 = 340.
            attributes.y = xy[1] - rect.top + anchor.height
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The height is whatever the frame has left below that point, e.g. 1800 - 340 = 1460
            // px.
            attributes.height = rect.height() - attributes.y
            it.attributes = attributes
        }
    }
}
