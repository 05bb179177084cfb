/*
 * Draws a pill-shaped badge with centred white text. Setting number or text resizes the bounds:
 * the height is twice the radius, and the width is the text width plus one radius, but never less
 * than the height. offsetTo moves the badge while keeping its size. draw fills the rounded
 * rectangle and centres the text in it.
 */
package ezy.ui.badge

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.math.max
import kotlin.math.min

/**
 * Round count badge, 2 * radius tall and as wide as its text needs; its bounds follow the text.
 */
class BadgeDrawable(private val radius: Int, private val color: Int) : Drawable() {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mAlpha = 255
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        // The text is 1.2 times the radius: radius 10 gives 12 px text in a badge 20 px tall.
        textSize = radius * 1.2f
        textAlign = Paint.Align.CENTER
    }
    private val mRect = RectF()

    var text: String = ""
        set(value) {
            field = value
            // For example, with radius 10 and text 30 px wide, the width is max(20, 40) = 40.
            val width = max(radius * 2, (mTextPaint.measureText(value) + radius).toInt())
            // The top-left corner stays where it was, and only the size changes.
            setBounds(bounds.left, bounds.top, bounds.left + width, bounds.top + radius * 2)
            invalidateSelf()
        }

    var number: Int = 0
        set(value) {
            field = value
            text = "$value"
        }

    /**
     * Places the badge at x, y, moved left so it does not pass maxRight.
     */
    fun offsetTo(x: Int, y: Int, maxRight: Int) {
        val width = bounds.width()
        // For example, x 90, maxRight 100 and width 20 give a left edge of 80.
        val left = min(x, maxRight - width)
        setBounds(left, y, left + width, y + bounds.height())
    }

    override fun draw(canvas: Canvas) {
        mRect.set(bounds)
        mPaint.color = color
        // The colour's own alpha is scaled by the drawable's alpha.
        mPaint.alpha = Color.alpha(color) * mAlpha / 255
        mTextPaint.alpha = mAlpha
        canvas.drawRoundRect(mRect, radius.toFloat(), radius.toFloat(), mPaint)
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs vertically.
        val baseline = mRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2
        canvas.drawText(text, mRect.centerX(), baseline, mTextPaint)
    }

    override fun setAlpha(alpha: Int) {
        mAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
        mTextPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
