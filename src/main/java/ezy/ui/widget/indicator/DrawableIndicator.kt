/*
 * Draws a horizontal row of equal-size indicator dots for a ViewPager, with a selected drawable
 * that slides between dots as the pager scrolls. The setters store the size, gap and drawables and
 * request a new layout. onMeasure works out the row width and gives both drawables their bounds.
 * onDraw centers the row and places the selected drawable at the current position plus the scroll
 * fraction. setupWithViewPager reads the item count from the adapter and registers the listener
 * that keeps the position updated.
 */
package ezy.ui.widget.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class DrawableIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var mPosition: Int = 0
    private var mPositionOffset: Float = 0.toFloat()
    private var mItemSize: Int = 0
    private var mItemGap: Int = 0
    private var mItemCount: Int = 0
    private var mWidth: Int = 0

    private var mItemDrawable: Drawable? = null
    private var mItemDrawableSelected: Drawable? = null

    /**
     * A single listener instance, so setupWithViewPager can remove it before adding it again and
     * never registers it twice on one pager.
     */
    private var onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            mPosition = position
            // positionOffset runs from 0 up to 1 while dragging toward the next page, so the
            // selected dot slides smoothly instead of jumping.
            mPositionOffset = positionOffset
            invalidate()
        }

        override fun onPageSelected(position: Int) {
            mPosition = position
            mPositionOffset = 0f
            invalidate()
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = when {
            // The gap after the last dot is left out: size 10, gap 5 and count 3 give 15 * 3 - 5 =
            // 40.
            mItemCount > 1 -> (mItemSize + mItemGap) * mItemCount - mItemGap
            mItemCount == 1 -> mItemSize
            else -> 0
        }
        // Bounds are set here, so any drawable change must be followed by a layout pass before it
        // draws at the right size.
        mItemDrawable?.setBounds(0, 0, mItemSize, mItemSize)
        mItemDrawableSelected?.setBounds(0, 0, mItemSize, mItemSize)
        // The measure specs from the parent are ignored, and the height is always exactly one
        // item.
        setMeasuredDimension(mWidth, mItemSize)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //画点
        if (mItemDrawable != null) {
            val count = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
            val step = mItemSize + mItemGap
            // Centers the row in the actual view width, which can differ from mWidth after layout.
            val startX = (width - mWidth) / 2f
            val top = (height - mItemSize) / 2f
            for (i in 0 until mItemCount) {
                canvas.save()
                canvas.translate(startX + i * step, top)
                mItemDrawable!!.draw(canvas)
                canvas.restore()
            }
            //画选中
            canvas.save()
            // With step 15, position 1 and offset 0.4, the selected dot sits 21 pixels past
            // startX.
            canvas.translate(startX + (mPosition + mPositionOffset) * step, top)
            if (mItemDrawableSelected != null) {
                mItemDrawableSelected!!.draw(canvas)
            }
            canvas.restore()
            //restore
            canvas.restoreToCount(count)
        }
    }

    fun setupWithViewPager(pager: ViewPager) {
        // Without an adapter nothing changes, and the count is read only at this point.
        val adapter = pager.adapter ?: return
        mItemCount = adapter.count
        pager.removeOnPageChangeListener(onPageChangeListener)
        pager.addOnPageChangeListener(onPageChangeListener)
        requestLayout()
    }

    fun setPosition(position: Int) {
        mPosition = position
        invalidate()
    }

    fun setItemSize(size: Int): DrawableIndicator {
        mItemSize = size
        requestLayout()
        return this
    }

    fun setItemGap(gap: Int): DrawableIndicator {
        mItemGap = gap
        requestLayout()
        return this
    }

    fun setItemColor(color: Int, selected: Int): DrawableIndicator {
        mItemDrawable = genDrawable(color)
        mItemDrawableSelected = genDrawable(selected)
        requestLayout()
        invalidate()
        return this
    }

    fun setItemDrawable(normal: Drawable, selected: Drawable): DrawableIndicator {
        mItemDrawable = normal
        mItemDrawableSelected = selected
        requestLayout()
        invalidate()
        return this
    }

    /**
     * Builds a filled anti-aliased oval with no bounds of its own; its size comes from onMeasure.
     */
    private fun genDrawable(color: Int): Drawable {
        return ShapeDrawable(OvalShape()).apply {
            paint.color = color
            paint.isAntiAlias = true
        }
    }

}
