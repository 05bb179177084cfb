/*
 * An item decoration that draws divider bars between RecyclerView items. stroke and margin set the
 * bar's thickness, colour and end insets. getItemOffsets reserves room below each item (vertical)
 * or to its right (horizontal) when that item takes a divider. onDraw paints the bar into that
 * room.
 */
package ezy.ui.recycleview.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil

/**
 * Lines of `stroke` px between items, inset by `margin` at the start and end of each line. The
 * last item gets one only when showLast is true.
 */
class DividerDecoration(private val orientation: Int, private val showLast: Boolean) : RecyclerView.ItemDecoration() {

    private val mPaint = Paint()
    private var mSize = 0
    private var mStart = 0
    private var mEnd = 0

    fun stroke(width: Number, color: Int): DividerDecoration {
        // Rounded up so that a fractional width still reserves whole pixels: 0.5 gives 1.
        mSize = ceil(width.toFloat()).toInt()
        mPaint.color = color
        return this
    }

    fun margin(start: Number, end: Number = start): DividerDecoration {
        mStart = start.toInt()
        mEnd = end.toInt()
        return this
    }

    private fun hasDivider(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION marks views that are being removed. Without showLast, the last item gets no
        // divider: position 4 of 5 items gets none.
        return position != RecyclerView.NO_POSITION && (showLast || position < state.itemCount - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(view, parent, state)) {
            outRect.set(0, 0, 0, 0)
        } else if (orientation == RecyclerView.VERTICAL) {
            // Vertical lists get a gap below the item only.
            outRect.set(0, 0, 0, mSize)
        } else {
            outRect.set(0, 0, mSize, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent, state)) continue
            val lp = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == RecyclerView.VERTICAL) {
                // The bar starts below the child's bottom margin and follows its translation, so
                // it moves with animated items.
                val top = child.bottom + lp.bottomMargin + child.translationY.toInt()
                canvas.drawRect(
                    (parent.paddingLeft + mStart).toFloat(), top.toFloat(),
                    (parent.width - parent.paddingRight - mEnd).toFloat(), (top + mSize).toFloat(), mPaint
                )
            } else {
                // In horizontal lists, the bar starts right of the child's end margin and also
                // follows its translation.
                val left = child.right + lp.rightMargin + child.translationX.toInt()
                canvas.drawRect(
                    left.toFloat(), (parent.paddingTop + mStart).toFloat(),
                    (left + mSize).toFloat(), (parent.height - parent.paddingBottom - mEnd).toFloat(), mPaint
                )
            }
        }
    }
}
