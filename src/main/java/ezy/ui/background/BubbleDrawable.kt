/*
 * Paints a speech-bubble background: a rounded rectangle joined to a triangular arrow on one side,
 * filled with a shadowed paint and optionally outlined with a stroke. All sizes and colours are
 * read once from the BubbleLayout styled attributes in the constructor. getPadding reserves room
 * on each side for the shadow or the arrow, whichever is larger, and stores it in mPadding;
 * onBoundsChange then insets the bounds by that amount to build the combined outline path that
 * draw paints. getPadding must therefore run before onBoundsChange, or the path fills the full
 * bounds with no room for the arrow. clip is meant for a host view: it erases everything outside
 * the rounded rectangle from the current layer.
 */
package ezy.ui.background

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import androidx.annotation.IntDef
import kotlin.math.max

@SuppressLint("RtlHardcoded")
internal class BubbleDrawable(context: Context, attrs: AttributeSet?) : Drawable() {
    /**
     * The values are the companion constants LEFT=0, TOP=1, RIGHT=2 and BOTTOM=3; the integer read
     * from bkArrowDirection is compared against them.
     */
    @IntDef(LEFT, TOP, RIGHT, BOTTOM)
    @Retention(AnnotationRetention.RUNTIME)
    private annotation class Direction

    private val mStrokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mFillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Its DST_OUT mode, set in init, makes drawing with this paint erase the destination rather
     * than colour it.
     */
    private val mClipPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPath: Path = Path()
    /**
     * Per-side space for the shadow or arrow, excluding the stroke; written only by getPadding and
     * read by clip and onBoundsChange.
     */
    private val mPadding: RectF = RectF()

    private val mShadowRadius: Float
    private val mCornerRadius: Float
    private var mHasStroke: Boolean

    private val arrow: Arrow

    /**
     * The width runs along x and the height along y, whatever the direction. A positive offset is
     * measured from the start edge of the side, a negative one from the end edge, and zero centres
     * the arrow.
     */
    private class Arrow(@field:Direction val direction: Int, val width: Float, val height: Float, val offset: Float) {

        val path: Path = Path()

        /**
         * Only the arrow's own side can grow past the given padding. For example, a LEFT arrow
         * 30px wide with a 20px shadow pads LEFT to 30 and the other sides to 20. The result is
         * truncated to an Int.
         */
        fun pad(direction: Int, padding: Float): Int {
            var padding = padding
            if (this.direction == direction) {
                padding = if (this.direction == LEFT || this.direction == RIGHT) {
                    max(padding, width)
                } else {
                    max(padding, height)
                }
            }

            return padding.toInt()
        }

        /**
         * Builds the triangle at the origin, then moves it so its base touches the outside of the
         * given rectangle.
         */
        fun update(bound: RectF) {
            path.reset()
            when (direction) {
                // The tip is at (0, h/2) and the base is the vertical edge x = width, so the arrow
                // points left.
                LEFT -> {
                    path.moveTo(0f, height / 2)
                    path.lineTo(width, 0f)
                    path.lineTo(width, height)
                    path.close()
                }
                // After reset the path starts at the origin, so the points are (0,0), (width, h/2)
                // and (0,height), and the tip points right.
                RIGHT -> {
                    path.lineTo(width, height / 2)
                    path.lineTo(0f, height)
                    path.close()
                }
                TOP -> {
                    path.moveTo(0f, height)
                    path.lineTo(width / 2, 0f)
                    path.lineTo(width, height)
                    path.close()
                }
                // Starting from the origin, the base runs along y = 0 and the tip is at (width/2,
                // height), pointing down.
                BOTTOM -> {
                    path.lineTo(width, 0f)
                    path.lineTo(width / 2, height)
                    path.close()

                }
            }

            val offsetX: Float
            val offsetY: Float

            // For TOP or BOTTOM with a bound spanning left=10 to right=110 and width=12: offset 20
            // gives x=30, offset -20 gives 110-12-20=78, and offset 0 gives 60-6=54.
            offsetX = when (direction) {
                LEFT -> bound.left - width
                RIGHT -> bound.right
                else -> when {
                    offset > 0f -> bound.left + offset
                    offset < 0f -> bound.right - width + offset
                    else -> bound.centerX() - width / 2
                }
            }

            // Mirrors the horizontal rule on the vertical axis; TOP sits the arrow above the
            // rectangle and BOTTOM sits it below.
            offsetY = when (direction) {
                TOP -> bound.top - height
                BOTTOM -> bound.bottom
                else -> when {
                    offset > 0 -> bound.top + offset
                    offset < 0 -> bound.bottom - height + offset
                    else -> bound.centerY() - height / 2
                }
            }


            path.offset(offsetX, offsetY)
        }
    }


    init {
        // Defaults are a translucent fill, a 4dp corner, a black stroke of width 0 (so no stroke),
        // a 10dp shadow, and an arrow on the left that is 6dp wide and 10dp high.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout)
        val solidColor = ta.getColor(R.styleable.BubbleLayout_bkSolidColor, 0x33222222)
        val cornerRadius = ta.getLayoutDimension(R.styleable.BubbleLayout_bkCornerRadius, dp2px(4f))
        val strokeColor = ta.getColor(R.styleable.BubbleLayout_bkStrokeColor, Color.BLACK)
        val strokeWidth = ta.getDimension(R.styleable.BubbleLayout_bkStrokeWidth, 0f)
        val shadowColor = ta.getColor(R.styleable.BubbleLayout_bkShadowColor, 0xffcccccc.toInt())
        mShadowRadius = ta.getDimension(R.styleable.BubbleLayout_bkShadowRadius, dp2px(10f).toFloat())

        var arrowWidth = ta.getDimension(R.styleable.BubbleLayout_bkArrowWidth, dp2px(6f).toFloat())
        @Direction val arrowDirection = ta.getInt(R.styleable.BubbleLayout_bkArrowDirection, LEFT)
        val arrowOffset = ta.getDimension(R.styleable.BubbleLayout_bkArrowOffset, 0f)
        val arrowHeight = ta.getDimension(R.styleable.BubbleLayout_bkArrowHeight, dp2px(10f).toFloat())
        // A zero or negative width falls back to the height, giving a triangle as wide as it is
        // tall.
        if (arrowWidth <= 0) {
            arrowWidth = arrowHeight
        }
        ta.recycle()

        // getLayoutDimension lets the attribute be match_parent, which is mapped to square corners
        // here.
        mCornerRadius = if (cornerRadius == ViewGroup.LayoutParams.MATCH_PARENT) 0f else cornerRadius.toFloat()
        mFillPaint.color = solidColor

        mStrokePaint.strokeJoin = Paint.Join.ROUND
        mStrokePaint.style = Paint.Style.STROKE
        mStrokePaint.color = strokeColor
        mStrokePaint.strokeWidth = strokeWidth

        mClipPaint.color = Color.WHITE
        mClipPaint.style = Paint.Style.FILL
        mClipPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        // With the default stroke width of 0 this is false, so getPadding adds no stroke inset.
        mHasStroke = mStrokePaint.alpha > 0 && mStrokePaint.strokeWidth > 0f
        // The shadow is centred with no offset, and it is drawn with the fill paint, so it
        // surrounds the whole path including the arrow.
        if (mShadowRadius > 0) {
            mFillPaint.setShadowLayer(mShadowRadius, 0f, 0f, shadowColor)
        }

        arrow = Arrow(arrowDirection, arrowWidth, arrowHeight, arrowOffset)
    }

    /**
     * The rounded rectangle is inset by the full stroke width, which is the inner edge of the
     * stroke drawn in onBoundsChange's path, so children stay within the outline.
     */
    fun clip(canvas: Canvas) {
        val inset = mStrokePaint.strokeWidth
        val fRect = RectF(bounds.left + mPadding.left + inset,
                bounds.top + mPadding.top + inset,
                bounds.right - mPadding.right - inset,
                bounds.bottom - mPadding.bottom - inset)

        val clip = Path()
        clip.addRect(RectF(bounds), Path.Direction.CW)
        val r = Path()
        r.addRoundRect(fRect, mCornerRadius, mCornerRadius, Path.Direction.CW)
        // The result is the bounds minus the rounded rectangle; painting it with the DST_OUT paint
        // clears children drawn there, including any that overlap the arrow.
        clip.op(r, Path.Op.DIFFERENCE)
        canvas.drawPath(clip, mClipPaint)
    }

    /**
     * The outputs are the shadow radius on every side, raised to the arrow size on the arrow's
     * side, plus the stroke width when a stroke is shown.
     */
    override fun getPadding(padding: Rect): Boolean {
        Log.e("bubble", "==> a = $padding")
        padding.left = arrow.pad(LEFT, mShadowRadius)
        padding.right = arrow.pad(RIGHT, mShadowRadius)
        padding.top = arrow.pad(TOP, mShadowRadius)
        padding.bottom = arrow.pad(BOTTOM, mShadowRadius)
        Log.e("bubble", "==> b = $padding")
        // The value is saved before the stroke inset is added, because clip and onBoundsChange
        // apply the stroke inset themselves.
        mPadding.set(padding)
        if (mHasStroke) {
            val inset = mStrokePaint.strokeWidth.toInt()
            padding.left += inset
            padding.right += inset
            padding.top += inset
            padding.bottom += inset
        }
        Log.e("bubble", "==> c = $padding")
        return true
    }

    override fun onBoundsChange(bounds: Rect) {
        // A stroke is centred on its path, so insetting by half its width keeps the outer half of
        // the stroke inside the padded area.
        val inset = mStrokePaint.strokeWidth / 2
        val fRect = RectF(bounds.left + mPadding.left + inset,
                bounds.top + mPadding.top + inset,
                bounds.right - mPadding.right - inset,
                bounds.bottom - mPadding.bottom - inset)

        arrow.update(fRect)

        mPath.reset()
        mPath.addRoundRect(fRect, mCornerRadius, mCornerRadius, Path.Direction.CW)
        // Merges the arrow into the rectangle so that fill, shadow and stroke trace one continuous
        // outline with no seam.
        mPath.op(arrow.path, Path.Op.UNION)
    }

    override fun draw(canvas: Canvas) {
        //draw shadow
        val strokeEnable = mStrokePaint.alpha > 0 && mStrokePaint.strokeWidth > 0f
        // The fill paint carries the shadow layer, so this one call draws both the shadow and the
        // body.
        canvas.drawPath(mPath, mFillPaint)
        if (strokeEnable) {
            canvas.drawPath(mPath, mStrokePaint)
        }
    }

    /**
     * Only the fill changes; the stroke keeps its own alpha.
     */
    override fun setAlpha(alpha: Int) {
        mFillPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mFillPaint.colorFilter = colorFilter
    }

    private fun dp2px(dp: Float): Int {
        val metrics = Resources.getSystem().displayMetrics
        // Rounds to the nearest pixel; for example, 4dp at density 2.75 gives 11.0 + 0.5 = 11.5,
        // which truncates to 11.
        return (dp * metrics.density + 0.5f).toInt()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    companion object {

        private const val LEFT = 0
        private const val TOP = 1
        private const val RIGHT = 2
        private const val BOTTOM = 3
    }
}
