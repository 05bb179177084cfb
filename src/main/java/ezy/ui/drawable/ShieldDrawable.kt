/*
 * Draws a badge with two text boxes side by side, over a stroked, rounded GradientDrawable, in one
 * of three colour styles. Setters convert dp to pixels. setText, setPadding and setTextSize call
 * measure(), which lays out mRect1 and mRect2, sizes the background and then calls update() to
 * rebuild mPath for the current style. draw() paints the background first, then the style's fill
 * or divider, then both texts centred in their boxes, so each later layer covers the earlier ones.
 */
package ezy.ui.drawable

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import kotlin.math.max

/**
 * 盾牌Drawable
 * 用于 显示 键B值
 */

class ShieldDrawable : Drawable {

    companion object {
        /**
         * 互补型
         */
        const val STYLE_COMPLEMENTARY = 0
        /**
         * 对比型
         */
        const val STYLE_CONTRAST = 1
        /**
         * 空心互补型
         */
        const val STYLE_HOLLOW = 2

        /**
         * Rounds to the nearest pixel using the system density. For example, 5dp at density 2.0
         * gives 5*2+0.5 = 10.5, which truncates to 10.
         */
        private fun dp2px(dpValue: Float): Int {
            val scale = Resources.getSystem().displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
    }

    // region 样式
    /**
     * 当前样式
     */
    private var mStyle: Int = STYLE_COMPLEMENTARY
    /**
     * 水平边内距
     */
    private var mHPadding = dp2px(5f).toFloat()
    /**
     * 垂直边内距
     */
    private var mVPadding = dp2px(3f).toFloat()
    /**
     * 主题颜色
     */
    private var mMainColor: Int = Color.WHITE
    /**
     * 对比颜色
     */
    private var mContrastColor: Int = Color.WHITE
    /**
     * 左边字符
     */
    private var mText1: CharSequence = ""
    /**
     * 右边字符
     */
    private var mText2: CharSequence = ""
    // endregion

    // region 资源
    /**
     * 左边尺寸
     */
    private val mRect1 = RectF()
    /**
     * 右边尺寸
     */
    private val mRect2 = RectF()
    /**
     * 左边圆角
     */
    private val mRadii1 = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    /**
     * 右边圆角
     */
    private val mRadii2 = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    /**
     * 笔刷
     */
    private val mPaint = Paint()
    /**
     * 路径
     */
    private val mPath = Path()
    /**
     * 背景
     */
    private val mBackground = GradientDrawable()
    // endregion

    /**
     * 构造函数
     */
    constructor() {
        mPaint.isAntiAlias = true
        mPaint.textAlign = Paint.Align.CENTER
        mPaint.style = Paint.Style.FILL
        mPaint.alpha = 255
        // The stroke is set before the text size because setTextSize runs measure() and update(),
        // which build the first bounds and path.
        setStrokeWidth(1f)
        setTextSize(12f)
    }

    // region 设置器
    /**
     * 设置样式
     */
    fun setStyle(style: Int) {
        mStyle = style
        update()
    }

    /**
     * 设置主色调
     */
    fun setMainColor(color: Int) {
        mMainColor = color
        // The background keeps its own stroke colour, so the stroke is set again here. update()
        // follows because STYLE_CONTRAST fills the background with the main colour.
        mBackground.setStroke(mPaint.strokeWidth.toInt(), mMainColor)
        update()
    }

    /**
     * 设置对比色
     */
    fun setContrastColor(color: Int) {
        mContrastColor = color
    }

    /**
     * 设置显示文本
     */
    fun setText(text1: CharSequence, text2: CharSequence) {
        mText1 = text1
        mText2 = text2
        measure()
    }

    /**
     * 设置边内距
     */
    fun setPadding(h: Float, v: Float) {
        mHPadding = dp2px(h).toFloat()
        mVPadding = dp2px(v).toFloat()
        measure()
    }

    /**
     * 设置文本大小
     */
    fun setTextSize(dp: Float) {
        mPaint.textSize = dp2px(dp).toFloat()
        measure()
    }

    /**
     * 设置边线宽度，单位为DP
     */
    fun setStrokeWidth(dp: Float) {
        val width = dp2px(dp)
        mPaint.strokeWidth = width.toFloat()
        mBackground.setStroke(width, mMainColor)
    }

    /**
     * 设置圆角大小，单位为DP
     */
    fun setCornerRadius(dp: Float) {
        var value = 0f
        // A negative value leaves the radius at 0.
        if(dp >= 0)
            value = dp2px(dp).toFloat()

        mBackground.cornerRadius = value
        // mRadii1 rounds only the left corners and mRadii2 only the right ones, so the two halves
        // meet with square inner edges. The path reads these arrays only when update() next runs.
        radii(mRadii1, value, 0f)
        radii(mRadii2, 0f, value)
    }

    /**
     * Path corner radii come in x,y pairs ordered top-left, top-right, bottom-right, bottom-left,
     * so indices 0, 1, 6 and 7 are the left corners and 2 to 5 are the right ones.
     */
    private fun radii(radii: FloatArray, r1: Float, r2: Float) {
        radii[0] = r1
        radii[1] = r1
        radii[6] = r1
        radii[7] = r1

        radii[2] = r2
        radii[3] = r2
        radii[4] = r2
        radii[5] = r2
    }
    // endregion

    /**
     * 更新
     */
    private fun update() {
        // The path copies mRect1/mRect2 as they are at call time, so measure() rebuilds it after
        // setText, setPadding and setTextSize.
        mPath.reset()
        // COMPLEMENTARY fills the left box over a white background. CONTRAST fills the right box
        // over a background in the main colour. HOLLOW adds no fill. Any other style leaves the
        // path empty and the background colour unchanged.
        when (mStyle) {
            STYLE_COMPLEMENTARY ->{
                mPath.addRoundRect(mRect1, mRadii1, Path.Direction.CW)
                mBackground.setColor(Color.WHITE)
            }
            STYLE_CONTRAST ->{
                mPath.addRoundRect(mRect2, mRadii2, Path.Direction.CW)
                mBackground.setColor(mMainColor)
            }
            STYLE_HOLLOW ->{
                mBackground.setColor(Color.WHITE)
            }
        }
    }

    private fun measure() {
        // Each box is at least as wide as the text size, so a single narrow character still gets a
        // near-square box. For example, a text size of 24px, text measuring 15px and horizontal
        // padding of 10px give 24 + 20 = 44.
        val w1 = max(mPaint.measureText(mText1, 0, mText1.length), mPaint.textSize) + mHPadding * 2
        val w2 = max(mPaint.measureText(mText2, 0, mText2.length), mPaint.textSize) + mHPadding * 2
        val h = mPaint.textSize + mVPadding * 2

        mRect1.set(0f, 0f, w1, h)
        // The right box starts where the left one ends, so mRect2.right is the total width and
        // mRect2.bottom the height reported as the intrinsic size.
        mRect2.set(w1, 0f, w1+w2, h)

        mBackground.setBounds(0, 0, (w1+w2).toInt(), h.toInt())
        update()
    }

    override fun getIntrinsicWidth(): Int {
        return mRect2.right.toInt()
    }

    override fun getIntrinsicHeight(): Int {
        return mRect2.bottom.toInt()
    }

    override fun draw(canvas: Canvas) {
        mBackground.draw(canvas)

        var rightColor: Int = Color.WHITE
        var leftColor: Int = Color.WHITE

        when (mStyle) {
            STYLE_COMPLEMENTARY ->{
                mPaint.color = mMainColor
                canvas.drawPath(mPath, mPaint)
                rightColor = mMainColor
                leftColor = Color.WHITE
            }
            STYLE_CONTRAST ->{
                mPaint.color = mContrastColor
                canvas.drawPath(mPath, mPaint)
            }
            STYLE_HOLLOW ->{
                mPaint.color = mMainColor
                // HOLLOW draws only a vertical divider in the main colour at the boundary between
                // the boxes. Both texts then use the main colour.
                canvas.drawLine(mRect1.right, 0f, mRect1.right, mRect1.bottom, mPaint)
                rightColor = mMainColor
                leftColor = mMainColor
            }
            else ->{
                mPaint.color = mContrastColor
                canvas.drawPath(mPath, mPaint)
            }
        }

        // Half of ascent plus descent is the offset from the baseline to the text's visual middle.
        // For example, an ascent of -22 and a descent of 6 give -8, so each baseline sits 8px
        // below its box centre.
        val top = (mPaint.ascent() + mPaint.descent()) / 2
        mPaint.color = leftColor
        canvas.drawText(mText1, 0, mText1.length, mRect1.centerX(), mRect1.centerY() - top, mPaint)
        mPaint.color = rightColor
        canvas.drawText(mText2, 0, mText2.length, mRect2.centerX(), mRect2.centerY() - top, mPaint)
    }

    override fun setAlpha(alpha: Int) {
        // Only mPaint is changed; mBackground keeps its own alpha.
        mPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
