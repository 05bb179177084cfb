/*
 * Draws a circular progress ring made of two arcs: a shadowed track over a fixed 350-degree arc
 * that starts at the top, and a gradient arc over it that shows the progress. onMeasure makes the
 * view square, fits the arc rectangle inside the stroke and rebuilds the gradient shader from
 * mColors. The shader therefore exists only after the first measure. setProgress stores a sweep in
 * degrees and invalidates, and onDraw paints both arcs from that stored state.
 */
package ezy.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    private var mPadding: Int = 0
    /**
     * 270 degrees is the top of the view, because canvas angles run clockwise from the x axis with
     * y pointing down.
     */
    private val mStartAngle: Int = 270
    private val mMaxSweepAngle: Int = 350
    private var mSweepAngle: Int = 0
    private val mBackgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val mProgressPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private val mDensity: Float   //屏幕密度
    private val mStrokeWidth: Float   //画笔宽度
    private var mRadius: Float
    private val mRect: RectF //矩形

    private var mColors: IntArray =
        intArrayOf(0xFFFFA842L.toInt(), 0xFFFF6742L.toInt(), 0xFFF8562FL.toInt(), 0xFFFF6742L.toInt())

    init {
        // A software layer is used so that the shadow layer set on the track paint is rendered.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        mDensity = resources.displayMetrics.density

        mStrokeWidth = 3 * mDensity
        mRadius = 20 * mDensity
        mRect = RectF()

        //画背景圆弧
        mBackgroundPaint.style = Paint.Style.STROKE
        mBackgroundPaint.strokeCap = Paint.Cap.ROUND
        mBackgroundPaint.strokeWidth = mStrokeWidth
        val shadowColor = 0xFFFFE1D1L.toInt()
        mBackgroundPaint.color = shadowColor
        mBackgroundPaint.setShadowLayer(5 * mDensity, 0f, 0f, shadowColor)

        //画进度条
        mProgressPaint.style = Paint.Style.STROKE
        mProgressPaint.strokeCap = Paint.Cap.ROUND
        mProgressPaint.strokeJoin = Paint.Join.ROUND
        mProgressPaint.strokeWidth = mStrokeWidth

    }

    /**
     * LinearGradient needs at least two colors; the new array only takes effect when the requested
     * layout runs onMeasure again.
     */
    fun setColors(colors: IntArray) {
        this.mColors = colors
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height is forced to the measured width, so the view is always square.
        setMeasuredDimension(measuredWidth, measuredWidth)

        // The arc is inset by half the stroke so the stroke stays inside the view; e.g. density 2
        // gives stroke 6, and a width of 100 then gives offset 3, rect 3..97 and radius 47.
        val offset = mStrokeWidth / 2 + mPadding
        mRadius = measuredWidth / 2 - offset
        mRect.set(
            offset,
            offset,
            measuredWidth - offset,
            measuredWidth - offset
        )

        val cx = (measuredWidth / 2).toDouble()

        // The gradient runs from the point at the start angle to the point at the start plus the
        // full sweep, using 3.14 for pi when turning degrees into radians.
        val startX =
            (cx + mRadius * cos((mStartAngle * 3.14f / 180).toDouble())).toFloat()
        val startY = (cx + mRadius * sin((mStartAngle * 3.14f / 180).toDouble())).toFloat()
        val endX = (cx + mRadius * cos(((mStartAngle + mMaxSweepAngle) * 3.14f / 180).toDouble())).toFloat()
        val endY = (cx + mRadius * sin(((mStartAngle + mMaxSweepAngle) * 3.14f / 180).toDouble())).toFloat()
        mProgressPaint.setShader(
            LinearGradient(
                startX,
                startY,
                endX,
                endY,
                mColors,
                null,
                Shader.TileMode.CLAMP
            )
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The track spans the full sweep. Zero or negative progress draws no progress arc, since a
        // round-capped arc of zero sweep would still show a dot.
        canvas.drawArc(mRect, mStartAngle.toFloat(), mMaxSweepAngle.toFloat(), false, mBackgroundPaint)
        if (mSweepAngle > 0) {
            canvas.drawArc(mRect, mStartAngle.toFloat(), mSweepAngle.toFloat(), false, mProgressPaint)
        }
    }

    fun setProgress(progress: Int) {
        // Progress is a percentage of the full sweep and is truncated; e.g. 50 gives 175 degrees
        // and 33 gives 115.
        mSweepAngle = (0.01f * progress * mMaxSweepAngle).toInt()
        invalidate()
    }

}
