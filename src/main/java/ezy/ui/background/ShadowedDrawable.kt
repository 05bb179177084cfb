/*
 * Draws a wrapped BackgroundDrawable inside an inset area and paints a blurred shadow in the
 * margin around it. Shadow colour, radius and offset come from the Background styled attributes.
 * Shadow padding defaults to the shadow radius on every side, and content padding comes from
 * android:padding. onBoundsChange shrinks the bounds by the shadow padding and passes the result
 * to the wrapped drawable. draw paints the shadow along the wrapped drawable's clip path and then
 * draws the wrapped drawable over it. State, alpha, colour filter and invalidation calls are
 * forwarded between the two drawables.
 */
package ezy.ui.background

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import kotlin.math.max

class ShadowedDrawable(context: Context, attrs: AttributeSet) : Drawable(), Drawable.Callback {

    val drawable: BackgroundDrawable = BackgroundDrawable(context, attrs)

    private val mContentPadding = Rect()
    private val mShadowPadding = Rect()

    private var mShadowColor: Int
    private var mShadowRadius: Float
    private var mShadowDx: Int
    private var mShadowDy: Int
    private val mShadowPaint: Paint = Paint()

    private var mIsAutoRadius: Boolean = true
    private var mCornerRadius: Int = 0

    private val mShadowRect = Rect()

    val isShadowEnabled: Boolean
        get() = mShadowRadius > 0

    init {

        val ta = context.obtainStyledAttributes(attrs, R.styleable.Background)
        val cornerRadius = ta.getLayoutDimension(R.styleable.Background_bkCornerRadius, 0)

        mShadowColor = ta.getColor(R.styleable.Background_bkShadowColor, 0xffececec.toInt())
        mShadowRadius = ta.getDimensionPixelSize(R.styleable.Background_bkShadowRadius, 0).toFloat()
        mShadowDx = ta.getDimensionPixelSize(R.styleable.Background_bkShadowOffsetX, 0)
        mShadowDy = ta.getDimensionPixelSize(R.styleable.Background_bkShadowOffsetY, 0)
        // Each side takes its own attribute if set, otherwise bkShadowPadding, otherwise the
        // shadow radius; so a radius of 8px with no padding attributes gives 8px on all four
        // sides.
        val shadowPadding = ta.getDimensionPixelSize(R.styleable.Background_bkShadowPadding, mShadowRadius.toInt())
        mShadowPadding.left = ta.getDimensionPixelSize(R.styleable.Background_bkShadowPaddingLeft, shadowPadding)
        mShadowPadding.top = ta.getDimensionPixelSize(R.styleable.Background_bkShadowPaddingTop, shadowPadding)
        mShadowPadding.right = ta.getDimensionPixelSize(R.styleable.Background_bkShadowPaddingRight, shadowPadding)
        mShadowPadding.bottom = ta.getDimensionPixelSize(R.styleable.Background_bkShadowPaddingBottom, shadowPadding)

        val contentPadding = ta.getDimensionPixelSize(R.styleable.Background_android_padding, 0)
        mContentPadding.left = ta.getDimensionPixelSize(R.styleable.Background_android_paddingLeft, contentPadding)
        mContentPadding.top = ta.getDimensionPixelSize(R.styleable.Background_android_paddingTop, contentPadding)
        mContentPadding.right = ta.getDimensionPixelSize(R.styleable.Background_android_paddingRight, contentPadding)
        mContentPadding.bottom = ta.getDimensionPixelSize(R.styleable.Background_android_paddingBottom, contentPadding)

        ta.recycle()

        mIsAutoRadius = cornerRadius == ViewGroup.LayoutParams.MATCH_PARENT
        if (!mIsAutoRadius) mCornerRadius = cornerRadius

        mShadowPaint.color = Color.WHITE
        mShadowPaint.style = Paint.Style.FILL
        mShadowPaint.isAntiAlias = true
        // The fill is white, but the shadow layer paints in mShadowColor around the shape, shifted
        // by the offsets.
        mShadowPaint.setShadowLayer(mShadowRadius, mShadowDx.toFloat(), mShadowDy.toFloat(), mShadowColor)
        // With this drawable registered as the callback, invalidations and scheduling from the
        // wrapped drawable go through invalidateDrawable, scheduleDrawable and unscheduleDrawable
        // below to this drawable's own host.
        drawable.callback = this
    }

    fun drawClip(canvas: Canvas) {
        drawable.drawClip(canvas)
    }

    /**
     * The shadow layer has to be reapplied, because changing the field alone does not update the
     * paint.
     */
    fun setShadowColor(shadowColor: Int) {
        this.mShadowColor = shadowColor
        mShadowPaint.setShadowLayer(mShadowRadius, mShadowDx.toFloat(), mShadowDy.toFloat(), shadowColor)
        invalidateSelf()
    }

    fun setColors(colors: String) {
        drawable.setColors(colors)
    }

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return drawable.opacity
    }

    override fun draw(canvas: Canvas) {
        if (isShadowEnabled) {
            // The shadow is painted first, so the wrapped drawable is drawn on top of the white
            // fill and only the blurred edge remains visible around it.
            canvas.drawPath(drawable.getClipPath(), mShadowPaint)
        }
        drawable.draw(canvas)
    }

    override fun getPadding(rect: Rect): Boolean {
        // only set padding if a shadow padding was set
        if (mShadowPadding.left or mShadowPadding.right or mShadowPadding.top or mShadowPadding.bottom != 0) {
            rect.left = mShadowPadding.left + mContentPadding.left
            rect.right = mShadowPadding.right + mContentPadding.right
            rect.top = mShadowPadding.top + mContentPadding.top
            rect.bottom = mShadowPadding.bottom + mContentPadding.bottom
            return true
        } else {
            rect.set(0, 0, 0, 0)
            return false
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        if (mIsAutoRadius) {
            // With match_parent corners, the radius is half the larger side; a 200x100 area gives
            // 100.
            mCornerRadius = max(bounds.width() / 2, bounds.height() / 2)
        }

        // Bounds (0,0,200,100) with 8px shadow padding give the wrapped drawable (8,8,192,92),
        // leaving the margin free for the shadow.
        mShadowRect.left = bounds.left + mShadowPadding.left
        mShadowRect.top = bounds.top + mShadowPadding.top
        mShadowRect.right = bounds.right - mShadowPadding.right
        mShadowRect.bottom = bounds.bottom - mShadowPadding.bottom

        drawable.bounds = mShadowRect
    }

    override fun onStateChange(state: IntArray): Boolean {
        return drawable.setState(state)
    }

    override fun isStateful(): Boolean {
        return drawable.isStateful
    }

    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        scheduleSelf(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        unscheduleSelf(what)
    }
}
