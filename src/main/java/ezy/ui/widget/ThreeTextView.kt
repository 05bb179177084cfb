/*
 * Draws a single-line, end-aligned text view with a title and a description stacked at its start,
 * between the compound drawables. The constructor reads styled attributes into two paints and the
 * two strings, then fixes the view to one line, centered vertically, with horizontal scrolling
 * off. onMeasure first lets the superclass measure, then builds or reuses a layout for title and
 * description from the width left after the compound paddings. When the height is not exact, it
 * grows the height to fit both blocks. onDraw lets the superclass draw the main text and then
 * paints the title/description block on top. Setters change a paint or a string and ask for a new
 * layout or a redraw.
 */
package ezy.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.BoringLayout
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import ezy.ui.widget.threetextview.R

class ThreeTextView : AppCompatTextView {

    /**
     * Title and description keep separate anti-aliased paints; the cached layouts draw with these
     * same objects.
     */
    private val mTitlePaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val mDescPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private var mDescText: CharSequence? = null
    private var mDescLayout: Layout? = null
    /**
     * Added between title and description only when both have a non-zero height.
     */
    private var mTitleDescGap: Int = 0

    private var mTitleText: CharSequence? = null
    private var mTitleLayout: Layout? = null
    private var mTitleTextGap: Int = 0

    private val mIconPaddingLeft: Int
    private val mIconPaddingRight: Int

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ThreeTextView)

        val descTextColor = ta.getColor(R.styleable.ThreeTextView_ttvDescTextColor, 0xFF999999.toInt())
        val descTextSize = ta.getDimension(R.styleable.ThreeTextView_ttvDescTextSize, textSize)
        mDescText = ta.getString(R.styleable.ThreeTextView_ttvDescText)
        mTitleDescGap = ta.getDimensionPixelSize(R.styleable.ThreeTextView_ttvTitleDescGap, 0)

        val titleTextColor = ta.getColor(R.styleable.ThreeTextView_ttvTitleTextColor, 0xFF333333.toInt())
        // The title defaults to 16 times the screen density, so 16dp in pixels, while the
        // description defaults to the view's own text size.
        val titleTextSize = ta.getDimension(R.styleable.ThreeTextView_ttvTitleTextSize, resources.displayMetrics.density * 16f)
        val titleFontFamily = ta.getString(R.styleable.ThreeTextView_ttvTitleFontFamily)
        mTitleText = ta.getString(R.styleable.ThreeTextView_ttvTitleText)

        mIconPaddingLeft = ta.getDimensionPixelSize(R.styleable.ThreeTextView_ttvIconPaddingLeft, 0)
        mIconPaddingRight = ta.getDimensionPixelSize(R.styleable.ThreeTextView_ttvIconPaddingRight, 0)

        ta.recycle()

        mTitlePaint.textAlign = Paint.Align.LEFT
        mTitlePaint.color = titleTextColor
        mTitlePaint.textSize = titleTextSize
        mTitlePaint.typeface = Typeface.create(titleFontFamily, Typeface.NORMAL)

        mDescPaint.textAlign = Paint.Align.LEFT
        mDescPaint.color = descTextColor
        mDescPaint.textSize = descTextSize

        // The super calls are made directly; setHorizontallyScrolling is overridden below to do
        // nothing, so this call is what leaves it false.
        textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        super.setGravity(Gravity.CENTER_VERTICAL)
        super.setSingleLine()
        super.setHorizontallyScrolling(false)
    }

    /**
     * Every call made through this view is dropped, so the value set in the constructor stays.
     */
    override fun setHorizontallyScrolling(whether: Boolean) {
        // Ignored: horizontal scrolling stays disabled
    }

    /**
     * Empty, and super is not called, so nothing runs here when layout direction properties
     * change.
     */
    override fun onRtlPropertiesChanged(layoutDirection: Int) {

    }

    /**
     * Left icon space is paddingLeft plus the left drawable's width plus mIconPaddingLeft, e.g. 16
     * + 24 + 8 = 48; compoundDrawablePadding is not added. Without a left drawable it is just
     * paddingLeft.
     */
    override fun getCompoundPaddingLeft(): Int {
        super.getCompoundPaddingLeft()
        val padding = paddingLeft
        val drawable = compoundDrawables[0]
        return if (drawable == null) padding else padding + drawable.intrinsicWidth + mIconPaddingLeft
    }

    /**
     * Mirrors the left side with the right drawable (index 2) and mIconPaddingRight.
     */
    override fun getCompoundPaddingRight(): Int {
        val padding = paddingRight
        val drawable = compoundDrawables[2]
        return if (drawable == null) padding else padding + drawable.intrinsicWidth + mIconPaddingRight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Super runs first so measuredWidth, measuredHeight and the main text layout exist before
        // the title and description are sized.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Obtain titleText and descText Layouts
        mTitleLayout = obtainLayout(mTitleLayout, mTitleText, mTitlePaint, widthMeasureSpec)
        // Both take the spec size minus compound paddings, whatever the spec mode, so the blocks
        // may be laid out at the full offered width.
        mDescLayout = obtainLayout(mDescLayout, mDescText, mDescPaint, widthMeasureSpec)

        // Obtain the preferred height of the View
        if (mTitleLayout != null || mDescLayout != null) {
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            // With an EXACTLY height the superclass result stands, and the block is only centered
            // inside it at draw time.
            if (heightSpecMode != MeasureSpec.EXACTLY) {
                var height = 0

                val titleHeight = if (mTitleLayout != null) mTitleLayout!!.height else 0
                val descHeight = if (mDescLayout != null) mDescLayout!!.height else 0

                height += titleHeight
                // Example: title 40, description 30, gap 8 gives 78; with only a title it would be
                // 40, with no gap.
                val gap = if (titleHeight > 0 && descHeight > 0) mTitleDescGap else 0
                height += gap
                height += descHeight

                // Content is at least as tall as the main text layout
                height = Math.max(height, layout.height)

                // Continuing the example: the main layout is 50, so max(78, 50) = 78; top and
                // bottom compound paddings of 10 each make 98, and that is kept only if it beats
                // super's measuredHeight.
                height += compoundPaddingTop + compoundPaddingBottom
                // The height never drops below what super measured, and the width is super's.
                val heightResult = Math.max(measuredHeight, height)
                setMeasuredDimension(measuredWidth, heightResult)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The main text is drawn first, so the title and description paint over it where they
        // overlap.
        super.onDraw(canvas)
        drawTitleDesc(canvas)
    }

    private fun drawTitleDesc(canvas: Canvas) {
        val titleHeight = if (mTitleLayout != null) mTitleLayout!!.height else 0
        val descHeight = if (mDescLayout != null) mDescLayout!!.height else 0

        var gap = 0
        if (titleHeight > 0 && descHeight > 0) {
            gap = mTitleDescGap
        }

        // The block starts just past the left drawable and its icon padding, the same offset used
        // for the layout width.
        val left = compoundPaddingLeft.toFloat()
        // Centers the whole block vertically: in a 120px view with 40 + 30 + 8 = 78, top = (120 -
        // 78) / 2 = 21.
        val top = (height - titleHeight - descHeight - gap) / 2f

        mTitleLayout?.let {
            canvas.save()
            canvas.translate(left, top)
            it.draw(canvas)
            canvas.restore()
        }

        mDescLayout?.let {
            canvas.save()
            // The description goes below the title plus the gap, e.g. 21 + 40 + 8 = 69.
            canvas.translate(left, top + titleHeight + gap)
            it.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Returns null for null or empty text, or when no width is left. The cached layout is reused
     * only when its text and width equal the new ones; the size setters drop it.
     */
    private fun obtainLayout(layout: Layout?, text: CharSequence?, paint: TextPaint, widthMeasureSpec: Int): Layout? {
        if (text == null || text.isEmpty()) {
            return null
        }

        // Example: a 400px spec with compound paddings 48 and 40 gives a width of 312.
        val width = MeasureSpec.getSize(widthMeasureSpec) - compoundPaddingLeft - compoundPaddingRight
        // The cache test comes before the width test, and it compares text with ==, so equal
        // content reuses the layout even when the object is new.
        if (layout?.text == text && layout.width == width) {
            return layout
        }

        if (width < 1) {
            return null
        }

        // isBoring returns metrics only for simple single-line text, which then gets a
        // BoringLayout. Other text gets a StaticLayout, built with the builder on M and later,
        // with padding excluded in both cases.
        val metrics = BoringLayout.isBoring(text, paint)
        val alignment = Layout.Alignment.ALIGN_NORMAL
        return when {
            metrics != null -> BoringLayout.make(text, paint, width, alignment, 1f, 0f, metrics, false)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                    .setAlignment(alignment)
                    .setIncludePad(false)
                    .build()
            else -> StaticLayout(text, paint, width, alignment, 1f, 0f, false)
        }
    }

    /**
     * The cached layout is cleared because the cache test in obtainLayout checks only text and
     * width, not paint size.
     */
    fun setDescTextSize(size: Float): ThreeTextView {
        mDescPaint.textSize = size
        mDescLayout = null
        requestLayout()
        return this
    }

    /**
     * Changes the measured and drawn height of the block, so a full layout pass is requested, not
     * just a redraw.
     */
    fun setDescTextGap(gap: Int): ThreeTextView {
        mTitleDescGap = gap
        requestLayout()
        return this
    }

    /**
     * Only a redraw is needed because the layouts draw with this paint object.
     */
    fun setDescTextColor(color: Int): ThreeTextView {
        mDescPaint.color = color
        invalidate()
        return this
    }

    /**
     * The cache is not cleared here; new text fails the equality test in obtainLayout, so a fresh
     * layout is built at the next measure.
     */
    fun setDescText(text: CharSequence?): ThreeTextView {
        mDescText = text
        requestLayout()
        return this
    }

    fun setTitleTextSize(size: Float): ThreeTextView {
        mTitlePaint.textSize = size
        mTitleLayout = null
        requestLayout()
        return this
    }

    fun setTitleTextGap(gap: Int): ThreeTextView {
        mTitleTextGap = gap
        requestLayout()
        return this
    }

    fun setTitleTextColor(color: Int): ThreeTextView {
        mTitlePaint.color = color
        invalidate()
        return this
    }

    fun setTitleText(text: CharSequence?): ThreeTextView {
        mTitleText = text
        requestLayout()
        return this
    }
}
