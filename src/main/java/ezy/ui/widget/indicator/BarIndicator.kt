/*
 * Draws a page indicator as a full-width rounded track with a rounded segment on top, one
 * page-count-th of the width, that slides with ViewPager scrolling. onSizeChanged sizes both
 * rectangles from the view size and mCount, and places the segment at mSelected. The page listener
 * then moves the segment by position plus scroll offset and redraws it. setupWithViewPager must be
 * called with a pager that already has an adapter, or nothing is attached and the default count of
 * 3 remains.
 */
package ezy.ui.widget.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

class BarIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mFore = RectF()
    private val mBack = RectF()
    private var mCornerRadius = 0f

    private var mCount = 3
    private var mSelected = 0

    /**
     * Both colours are read on each draw, but setting them does not redraw the view by itself.
     */
    var bkColor = 0xfffaf6f5.toInt()
    var fgColor = 0xffe6dfde.toInt()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Half the height as radius gives both rectangles fully rounded ends.
        mCornerRadius = h / 2f
        mBack.set(0f, 0f, w.toFloat(), h.toFloat())
        // Integer division: w = 100 with 3 pages gives segments 33px wide, leaving a 1px gap at
        // the end. No pages give no segment.
        mFore.set(0f, 0f, (if (mCount > 0) w / mCount else 0).toFloat(), h.toFloat())
        // Keeps the segment on the selected page after a resize, e.g. page 2 with 33px segments
        // starts at x = 66.
        mFore.offsetTo(mSelected * mFore.width(), 0f)
        invalidate()
    }

    private fun offsetTo(position: Int, offset: Float) {
        // Left edge follows the scroll fraction, e.g. position 1, offset 0.5 with a 33px segment
        // gives x = 49.5.
        mFore.offsetTo((position + offset) * mFore.width(), 0f)
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        mPaint.color = bkColor
        canvas.drawRoundRect(mBack, mCornerRadius, mCornerRadius, mPaint)
        mPaint.color = fgColor
        canvas.drawRoundRect(mFore, mCornerRadius, mCornerRadius, mPaint)
    }

    private var onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            offsetTo(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            // mSelected is only read again when the size is recomputed.
            mSelected = position
            offsetTo(position, 0f)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    fun setupWithViewPager(pager: ViewPager) {
        // Without an adapter the count is unknown, so the method returns before touching the
        // pager.
        val adapter = pager.adapter ?: return
        mCount = adapter.count
        // Removing first keeps repeated setup calls from registering the same listener twice.
        pager.removeOnPageChangeListener(onPageChangeListener)
        pager.addOnPageChangeListener(onPageChangeListener)
        // The size is unchanged, so the segment width is refreshed here for the new count.
        onSizeChanged(width, height, width, height)
        requestLayout()
    }
}
