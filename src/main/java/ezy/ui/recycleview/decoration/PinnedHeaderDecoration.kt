/*
 * Pins a copy of the nearest header item at or above the first visible row to the top of a
 * RecyclerView with a LinearLayoutManager. onDraw rebuilds that copy when its position changes,
 * works out how far an incoming header pushes it up, and clips item drawing to start below it.
 * onDrawOver then paints the copy at that offset, reusing mHeaderTop and mClipBounds from onDraw.
 */
package ezy.ui.recycleview.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PinnedHeaderDecoration(val pin: Pinned) : RecyclerView.ItemDecoration() {
    internal var mHeaderView: View? = null
    internal var mHeaderPosition = -1
    private var mHeaderTop: Int = 0
    private var mClipBounds: Rect? = null

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        createPinnedHeader(parent)
        if (mHeaderView != null) {
            // The header is laid out at 0, so this probes the row just below its bottom edge, at
            // mid-width.
            val nextHeader = parent.findChildViewUnder(canvas.width / 2.0f, mHeaderView!!.top + mHeaderView!!.height + 1f)
            if (nextHeader != null && isPinnedHederView(parent, nextHeader))
                // A header arriving underneath pushes the pinned one up: with height 40 and the
                // next header's top at 30, mHeaderTop is -10.
                mHeaderTop = nextHeader.top - mHeaderView!!.height
            else
                mHeaderTop = 0
            // keep the items from drawing underneath the pinned header
            mClipBounds = canvas.clipBounds
            // With that example the clip starts at 30, where the incoming header begins.
            mClipBounds!!.top = mHeaderTop + mHeaderView!!.height
            canvas.clipRect(mClipBounds!!)
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (mHeaderView != null) {
            canvas.save()
            // Widens the clip back to the top so the header itself is not cut off by the bound set
            // in onDraw.
            mClipBounds?.top = 0
            canvas.clipRect(mClipBounds)
            canvas.translate(0f, mHeaderTop.toFloat())
            mHeaderView!!.draw(canvas)
            canvas.restore()
        }
    }

    private fun createPinnedHeader(parent: RecyclerView) {
        if (parent.adapter == null || parent.layoutManager !is LinearLayoutManager) return
        val adapter = parent.adapter!!
        val lm = parent.layoutManager as LinearLayoutManager
        val pos = findPinnedHeaderPosition(adapter, lm.findFirstVisibleItemPosition())
        // No pinned item at or above the first visible one (e.g. back at the top): no header.
        if (pos < 0) {
            mHeaderView = null
            mHeaderPosition = -1
        }
        // The copy is rebuilt only when the header position changes; it comes from a fresh view
        // holder that is never attached to the RecyclerView.
        if (pos >= 0 && mHeaderPosition != pos) {
            mHeaderPosition = pos
            val viewHolder = adapter.createViewHolder(parent, adapter.getItemViewType(pos))
            adapter.bindViewHolder(viewHolder, pos)
            mHeaderView = viewHolder.itemView
            if (mHeaderView!!.layoutParams == null)
                mHeaderView!!.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)

            var heightMode = View.MeasureSpec.getMode(mHeaderView!!.layoutParams.height)
            var heightSize = View.MeasureSpec.getSize(mHeaderView!!.layoutParams.height)
            // A fixed pixel height such as 120 reads as mode UNSPECIFIED with size 120, so it
            // becomes EXACTLY 120, capped below by the parent's inner height.
            if (heightMode == View.MeasureSpec.UNSPECIFIED) heightMode = View.MeasureSpec.EXACTLY

            mHeaderView!!.measure(
                    View.MeasureSpec.makeMeasureSpec(parent.width - parent.paddingLeft - parent.paddingRight, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.min(parent.height - parent.paddingTop - parent.paddingBottom, heightSize), heightMode))
            // Laying out at the origin keeps the header's top at 0, which the probe in onDraw
            // relies on.
            mHeaderView!!.layout(0, 0, mHeaderView!!.measuredWidth, mHeaderView!!.measuredHeight)
        }
    }

    private fun findPinnedHeaderPosition(adapter: RecyclerView.Adapter<*>, pos: Int): Int {
        var position = pos
        if (position > adapter.itemCount) return -1
        // Walks back to the closest pinned position: with pinned positions 0 and 5 and first
        // visible 7, it returns 5. A first visible of NO_POSITION, or no pinned position above,
        // gives -1.
        while (position >= 0) {
            if (pin.isPinned(position)) break
            position--
        }
        return position
    }

    private fun isPinnedHederView(parent: RecyclerView, v: View): Boolean {
        val position = parent.getChildAdapterPosition(v)
        return position != RecyclerView.NO_POSITION && pin.isPinned(position)
    }

    interface Pinned {
        fun isPinned(position: Int): Boolean
    }

}
