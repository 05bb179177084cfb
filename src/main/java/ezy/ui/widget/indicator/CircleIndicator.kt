/*
 * Draws a row of evenly spaced dots, one per adapter page, plus a selected mark that travels
 * between them as a ViewPager scrolls. setupWithViewPager wires three listeners: adapter changes
 * and data-set changes keep mCount equal to the adapter count, and page callbacks set mFrom, mDest
 * and mPercent, which onDraw turns into x positions. The mark is either a plain circle slid from
 * mFrom to mDest, or a Spring that draws two circles of changing radius joined by a curved neck.
 * Listeners and onDraw share these fields, so each callback ends by redrawing or relayouting.
 */
package ezy.ui.widget.indicator

import android.content.Context
import android.content.res.Resources
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin

class CircleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    private var mType = TYPE_SPRING
    private val spring = Spring()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var mColorNormal: Int
    private var mColorSelected: Int
    private var mSize: Int
    private var mGap: Int

    private var mPercent: Float = 0.toFloat()
    private var mSelected: Int = 0
    private var mFrom: Int = 0
    private var mDest: Int = 0
    private var mCount = 4

    private var adapter: PagerAdapter? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator)
        mColorNormal = array.getColor(R.styleable.CircleIndicator_indicatorColorNormal, 0xfffaf6f5.toInt())
        mColorSelected = array.getColor(R.styleable.CircleIndicator_indicatorColorSelected, Color.RED)
        mSize = array.getDimensionPixelSize(R.styleable.CircleIndicator_indicatorSize, dp2px(12f))
        mGap = array.getDimensionPixelSize(R.styleable.CircleIndicator_indicatorGap, dp2px(12f))
        // Any value other than TYPE_CIRCLE or TYPE_SPRING makes onDraw skip the selected mark
        // entirely.
        mType = array.getInteger(R.styleable.CircleIndicator_indicatorCircleType, TYPE_SPRING)
        array.recycle()

        // Both spring radii start at the dot radius, and each spring draw overwrites them through
        // update.
        spring.r1 = mSize / 2f
        spring.r2 = mSize / 2f
    }

    override fun onDraw(canvas: Canvas) {
        val radius = mSize / 2f
        val space = mSize.toFloat() + mGap
        // cl is the centre of the first dot, chosen so the row is centred, e.g. width 300, 4 dots,
        // size 12, gap 12: space 24, cl = 114, centres 114, 138, 162, 186.
        val cl = (width - (mCount - 1) * space) / 2f
        val cy = height / 2f
        val percent = mPercent

        val startX = cl + mFrom * space
        val endX = cl + mDest * space

        paint.color = mColorNormal
        run {
            var i = 0
            while (i < mCount) {
                canvas.drawCircle(cl + i * space, cy, radius, paint)
                i++
            }
        }

        paint.color = mColorSelected
        when (mType) {
            // Plain mode interpolates linearly, e.g. percent 0.25 from 114 to 138 puts the circle
            // at 120.
            TYPE_CIRCLE -> canvas.drawCircle(startX + percent * (endX - startX), cy, radius, paint)
            TYPE_SPRING -> {
                spring.update(startX, cy, endX, cy, radius, percent)
                spring.draw(canvas, paint)
            }
        }
    }

    fun setupWithViewPager(pager: ViewPager) {

        // The old adapter is detached first so its later changes no longer alter mCount.
        adapter?.unregisterDataSetObserver(dataSetObserver)

        adapter = pager.adapter
        adapter?.registerDataSetObserver(dataSetObserver)

        pager.removeOnAdapterChangeListener(onAdapterChangeListener)
        pager.addOnAdapterChangeListener(onAdapterChangeListener)

        pager.removeOnPageChangeListener(onPageChangeListener)
        pager.addOnPageChangeListener(onPageChangeListener)

        // Pulls the current count at once, since no data change may follow; with a null adapter
        // the count stays as it was.
        dataSetObserver.onChanged()
    }

    private val onAdapterChangeListener: ViewPager.OnAdapterChangeListener = object : ViewPager.OnAdapterChangeListener {
        override fun onAdapterChanged(pager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
            adapter = newAdapter
            oldAdapter?.unregisterDataSetObserver(dataSetObserver)
            newAdapter?.registerDataSetObserver(dataSetObserver)
            dataSetObserver.onChanged()
        }
    }

    private val dataSetObserver: DataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            val adapter = adapter
            if (adapter != null) {
                // requestLayout is relied on to get the view redrawn with the new dot count.
                mCount = adapter.count
                requestLayout()
            }
        }
    }

    private var onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Offset 0 means the pager rests on a page, so from, destination and selection all
            // collapse onto it.
            if (positionOffset == 0f) {
                mSelected = position
                mFrom = position
                mDest = position
            }

            // After onPageSelected the mark moves from mFrom to the chosen page, e.g. from 0 to 2
            // at position 1, offset 0.5 gives percent 0.75.
            if (mSelected != mFrom) {
                mPercent = (position + positionOffset - mFrom) / (mDest - mFrom)
            } else if (mFrom == position) {
                mPercent = positionOffset
                mDest = position + 1
            } else {
                // A drag back reports the page below mFrom, e.g. from 2 at position 1, offset 0.7
                // gives percent 0.3 toward page 1.
                mPercent = 1 - positionOffset
                mDest = position
            }
            invalidate()

        }

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageSelected(position: Int) {
            // The previous selection becomes the start point, so a jump across several pages
            // animates as one move.
            mFrom = mSelected
            mDest = position
            mSelected = position
            invalidate()
        }
    }

    private fun dp2px(dp: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Uses system density, not this view's context, rounding half up, e.g. 12dp at density
        // 2.625 gives 32px.
        return (dp * scale + 0.5f).toInt()
    }

    private class Spring {
        var r1: Float = 0.toFloat()
        var r2: Float = 0.toFloat()
        var x1: Float = 0.toFloat()
        var x2: Float = 0.toFloat()
        var y1: Float = 0.toFloat()
        var y2: Float = 0.toFloat()
        /**
         * Fraction of the way from the rear to the front centre where both neck curves take their
         * control point.
         */
        var o = 0.7f

        val path = Path()
        private val pointO = PointF()
        private val pointA = PointF()
        private val pointB = PointF()
        private val pointC = PointF()
        private val pointD = PointF()

        fun update(x1: Float, y1: Float,
                   x2: Float, y2: Float,
                   r: Float, p: Float) {
            // Radii change in phases: for p up to 0.2 the rear shrinks from r to 0.25r while the
            // front grows from 0.5r to 0.75r, e.g. p = 0.1 gives both 0.625r; they hold until 0.8,
            // then move toward 0 and r.
            when {
                p <= 0.2 -> {
                    val i = 5 * p
                    r1 = r - i * 0.75f * r
                    r2 = r * 0.5f + i * 0.25f * r
                }
                p <= 0.8 -> {
                    r1 = r * 0.25f
                    r2 = r * 0.75f
                }
                p < 1 -> {
                    val i = 5 * (p - 0.8f)
                    r1 = r * 0.25f - i * 0.25f * r
                    r2 = r * 0.75f + i * 0.25f * r
                }
                else -> {
                    r1 = 0f
                    r2 = r
                }
            }

            when {
                // The front centre reaches the destination during the first half of p, and the
                // rear catches up during the second half, e.g. p = 0.25 puts the front halfway.
                p <= 0.5 -> {
                    this.x1 = x1
                    this.x2 = x1 + 2 * p * (x2 - x1)
                }
                p < 1 -> {
                    this.x1 = x1 + 2 * (p - 0.5f) * (x2 - x1)
                    this.x2 = x2
                }
            }

            this.y1 = y1
            this.y2 = y2
            updatePath()
        }

        fun updatePath() {

            path.reset()
            val (cosa, sina) =
                    when {
                        // Equal centres give zero offsets, so every outline point collapses onto
                        // the centre.
                        x1 == x2 && y1 == y2 -> 0f to 0f
                        x1 == x2 -> 1f to 0f
                        // For the horizontal row, cos 0 and sin 1 place A and B on the circles'
                        // tops, and C and D on their bottoms.
                        y1 == y2 -> 0f to 1f
                        else -> {
                            // tan o = (x2-x1)/(y2-y1)
                            val o = atan((x2 - x1).toDouble() / (y2 - y1))
                            cos(o).toFloat() to sin(o).toFloat()
                        }
                    }

            // update point
            pointA.x = x1 + r1 * cosa
            pointA.y = y1 - r1 * sina
            pointB.x = x2 + r2 * cosa
            pointB.y = y2 - r2 * sina

            // C and D mirror A and B through the centres, closing the outline on the opposite
            // side.
            pointC.x = x2 - r2 * cosa
            pointC.y = y2 + r2 * sina
            pointD.x = x1 - r1 * cosa
            pointD.y = y1 + r1 * sina

            // Both curves bend toward this single point, which pinches the neck between the
            // circles.
            pointO.x = x1 + (x2 - x1) * o
            pointO.y = y1 + (y2 - y1) * o

            path.moveTo(pointA.x, pointA.y)
            path.quadTo(pointO.x, pointO.y, pointB.x, pointB.y)
            path.lineTo(pointC.x, pointC.y)
            path.quadTo(pointO.x, pointO.y, pointD.x, pointD.y)
            path.lineTo(pointA.x, pointA.y)
            path.close()

        }

        fun draw(canvas: Canvas, paint: Paint) {
            // The circles are drawn separately, since the path only spans the neck between their
            // edge points.
            canvas.drawCircle(x1, y1, r1, paint)
            canvas.drawCircle(x2, y2, r2, paint)
            canvas.drawPath(path, paint)
        }
    }

    companion object {
        /**
         * These values are matched against the integer read from the indicatorCircleType
         * attribute.
         */
        private val TYPE_CIRCLE = 0
        private val TYPE_SPRING = 1
    }
}
