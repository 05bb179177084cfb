/*
 * Draws a view background as a rounded-rectangle path, with corner radius, fill and stroke colour
 * lists, stroke width and gradient colours read from XML attributes. onBoundsChange rebuilds the
 * path and the gradient shader for each new size. onStateChange picks the fill and stroke colours
 * for the view's state. draw fills the path and then strokes just inside it. A caller can use the
 * same path to erase content outside the shape: it calls drawClip inside a layer it has saved.
 */
package ezy.ui.background

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import kotlin.math.max
import kotlin.math.min

/**
 * Rounded background read from the `Background` styleable: a solid (state list) or left-to-right
 * gradient fill, and an optional stroke.
 */
class BackgroundDrawable(context: Context, attrs: AttributeSet) : Drawable() {

    private val mFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * With DST_OUT, whatever this paint covers becomes transparent in the layer.
     */
    private val mClipPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPath = Path()
    private val mRect = RectF()

    private val mSolidColors: ColorStateList?
    private val mStrokeColors: ColorStateList?
    private var mGradientColors: IntArray? = null

    private var mFillColor = 0
    private var mStrokeColor = 0
    /**
     * The drawable's own alpha, 0 to 255, which draw multiplies into both paints.
     */
    private var mAlpha = 255

    private val mIsAutoRadius: Boolean
    /**
     * Stays 0 without the attribute; in the auto case onBoundsChange sets it.
     */
    private var mCornerRadius = 0f

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.Background)
        // getLayoutDimension returns -1 for match_parent, so the auto-radius case can be detected
        // here.
        val cornerRadius = ta.getLayoutDimension(R.styleable.Background_bkCornerRadius, 0)
        mSolidColors = ta.getColorStateList(R.styleable.Background_bkSolidColor)
        mStrokeColors = ta.getColorStateList(R.styleable.Background_bkStrokeColor)
        mStrokePaint.strokeWidth = ta.getDimension(R.styleable.Background_bkStrokeWidth, 0f)
        val gradient = ta.getString(R.styleable.Background_bkGradientColors)
        // Every attribute is read before this line, because the TypedArray must not be read after
        // recycle.
        ta.recycle()

        // -1 (match_parent) rounds the short side completely, recomputed from the size.
        mIsAutoRadius = cornerRadius == ViewGroup.LayoutParams.MATCH_PARENT
        if (!mIsAutoRadius) mCornerRadius = cornerRadius.toFloat()

        mStrokePaint.style = Paint.Style.STROKE
        mClipPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        if (gradient != null) setColors(gradient)
        // At construction this takes the colours for the current state, so the first draw already
        // has them.
        onStateChange(state)
    }

    /**
     * Comma-separated colours, e.g. "#FFFF8A00,#FFFF5A00"; a single colour fills solid.
     */
    fun setColors(colors: String) {
        // Each part is trimmed, so "#FF0000, #00FF00" parses; an unknown colour makes parseColor
        // throw.
        mGradientColors = colors.split(",").map { Color.parseColor(it.trim()) }.toIntArray()
        updateShader()
        invalidateSelf()
    }

    fun getClipPath(): Path = mPath

    /**
     * Erases everything outside the outline. Must run inside a layer the caller saved.
     */
    fun drawClip(canvas: Canvas) {
        // INVERSE_WINDING fills everything outside the rounded rectangle. The fill type is then
        // set back so the fill and getClipPath use the normal shape.
        mPath.fillType = Path.FillType.INVERSE_WINDING
        canvas.drawPath(mPath, mClipPaint)
        mPath.fillType = Path.FillType.WINDING
    }

    override fun onBoundsChange(bounds: Rect) {
        mRect.set(bounds)
        if (mIsAutoRadius) {
            // For example, 200 x 80 bounds give a radius of 40, which makes a pill shape.
            mCornerRadius = min(bounds.width(), bounds.height()) / 2f
        }
        mPath.reset()
        mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW)
        updateShader()
    }

    private fun updateShader() {
        val colors = mGradientColors
        mFillPaint.shader = if (colors != null && colors.size > 1) {
            // The gradient runs from the left edge to the right edge; null positions spread the
            // colours evenly, and CLAMP extends the end colours.
            LinearGradient(mRect.left, 0f, mRect.right, 0f, colors, null, Shader.TileMode.CLAMP)
        } else null
    }

    override fun draw(canvas: Canvas) {
        // With a shader only the paint's alpha counts.
        val colors = mGradientColors
        mFillPaint.color = when {
            // Black only supplies full alpha, because the shader gives the colour.
            mFillPaint.shader != null -> Color.BLACK
            // A single gradient colour overrides the state-list fill.
            colors != null && colors.size == 1 -> colors[0]
            else -> mFillColor
        }
        // Setting the colour above resets the alpha, so this scales from a fresh value on each
        // draw: colour alpha 255 with mAlpha 128 gives 128.
        mFillPaint.alpha = mFillPaint.alpha * mAlpha / 255
        canvas.drawPath(mPath, mFillPaint)

        val stroke = mStrokePaint.strokeWidth
        // The stroke is skipped when its width is 0 or its colour is fully transparent.
        if (stroke > 0f && Color.alpha(mStrokeColor) > 0) {
            mStrokePaint.color = mStrokeColor
            mStrokePaint.alpha = mStrokePaint.alpha * mAlpha / 255
            // The stroke is centred on its line, so it is drawn half its width inside the bounds.
            val r = RectF(mRect)
            r.inset(stroke / 2, stroke / 2)
            // For example, a 4 px stroke on radius 10 is drawn on a rect inset by 2 px with radius
            // 8, so its outer edge meets the fill's edge.
            val radius = max(mCornerRadius - stroke / 2, 0f)
            canvas.drawRoundRect(r, radius, radius, mStrokePaint)
        }
    }

    override fun isStateful(): Boolean {
        // The view passes state changes only to a stateful drawable.
        return mSolidColors?.isStateful == true || mStrokeColors?.isStateful == true
    }

    override fun onStateChange(state: IntArray): Boolean {
        val fill = mSolidColors?.getColorForState(state, mSolidColors.defaultColor) ?: 0
        val stroke = mStrokeColors?.getColorForState(state, mStrokeColors.defaultColor) ?: 0
        // Returning false tells the caller that nothing changed and no redraw is needed.
        if (fill == mFillColor && stroke == mStrokeColor) return false
        mFillColor = fill
        mStrokeColor = stroke
        invalidateSelf()
        return true
    }

    override fun setAlpha(alpha: Int) {
        mAlpha = alpha
        invalidateSelf()
    }

    override fun getAlpha(): Int = mAlpha

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mFillPaint.colorFilter = colorFilter
        // The filter applies to both the fill and the stroke.
        mStrokePaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        // The corners outside the rounded path stay transparent.
        return PixelFormat.TRANSLUCENT
    }
}
