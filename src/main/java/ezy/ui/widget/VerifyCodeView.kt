/*
 * An edit text for numeric codes that hides its own text drawing and paints a row of boxes, one
 * per allowed character, with each typed digit centered in its box. The constructor reads box
 * size, spacing, drawable and length, throwing when no drawable is set, then installs a length
 * filter and a digit-only filter. onMeasure enlarges the view to hold every box. onDraw runs the
 * superclass with a transparent text color, restores the color, draws the boxes with the next
 * empty one in the focused state, and then the digits. When the text reaches the maximum length,
 * the keyboard is hidden and the finish listener is called.
 */
package ezy.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import kotlin.math.max
import kotlin.math.roundToInt
import me.dradalin.framework.R

class VerifyCodeView : AppCompatEditText {

    private var mStrokeHeight: Int = 0
    private var mStrokeWidth: Int = 0
    private var mStrokePadding: Int = 20
    private var mStrokeDrawable: Drawable? = null
    private var mMaxLength: Int = 4
    /**
     * Keeps the real text color while the superclass draws with a transparent one.
     */
    private var mTextColor: Int = 0

    /**
     * Shared by the box bounds and the text bounds in both draw passes.
     */
    private val mRect = Rect()
    private var mOnInputFinishListener: OnTextFinishListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView)
        // Defaults: 60dp boxes, 20dp spacing and a length of 4.
        mStrokeHeight = typedArray.getDimension(R.styleable.VerifyCodeView_strokeHeight, dp(60f).toFloat()).toInt()
        mStrokeWidth = typedArray.getDimension(R.styleable.VerifyCodeView_strokeWidth, dp(60f).toFloat()).toInt()
        mStrokePadding = typedArray.getDimension(R.styleable.VerifyCodeView_strokePadding, dp(20f).toFloat()).toInt()
        mStrokeDrawable = typedArray.getDrawable(R.styleable.VerifyCodeView_strokeBackground)
        mMaxLength = typedArray.getInteger(R.styleable.VerifyCodeView_android_maxLength, 4)
        typedArray.recycle()

        if (mStrokeDrawable == null) {
            throw NullPointerException("stroke drawable not allowed to be null!")
        }
        // The filters set here replace any filters set earlier on the view.
        setMaxLength(mMaxLength)

        isCursorVisible = false
        isLongClickable = false
        setBackgroundColor(Color.TRANSPARENT)
    }

    private fun setMaxLength(maxLength: Int) {
        if (maxLength >= 0) {
            val inputFilters = arrayOfNulls<InputFilter>(2)
            inputFilters[0] = InputFilter.LengthFilter(maxLength)
            // Rejects any input that contains a non-digit character
            inputFilters[1] = InputFilter { source, start, end, _, _, _ ->
                (start until end).forEach {
                    // One non-digit rejects the whole inserted chunk, e.g. pasting "12a4" inserts
                    // nothing; returning null accepts the input as typed.
                    if (!Character.isDigit(source[it])) {
                        return@InputFilter ""
                    }
                }
                null
            }
            filters = inputFilters
        } else {
            // A negative length removes every filter, the digit check included.
            filters = arrayOfNulls(0)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val selfWidth = measuredWidth
        val selfHeight = measuredHeight
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = if (selfHeight < mStrokeHeight) mStrokeHeight else selfHeight
        // The minimum width is every box plus the gaps between them, e.g. 4 × 60 + 3 × 20 = 300.
        val widthSize = if (selfWidth < mStrokeWidth * mMaxLength + mStrokePadding * (mMaxLength - 1)) mStrokeWidth * mMaxLength + mStrokePadding * (mMaxLength - 1) else selfWidth
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode))
    }

    override fun onDraw(canvas: Canvas) {
        // The superclass still draws, but with the text invisible; the color is restored so
        // currentTextColor gives the real color at the next draw.
        mTextColor = currentTextColor
        setTextColor(Color.TRANSPARENT)
        super.onDraw(canvas)
        setTextColor(mTextColor)
        drawStrokeBackground(canvas)
        drawText(canvas)
    }

    private fun drawStrokeBackground(canvas: Canvas) {
        mRect.set(0, 0, mStrokeWidth, mStrokeHeight)

        val saveCount = canvas.saveCount
        canvas.save()
        // Each box is drawn at the origin of the current translation, then the canvas shifts by
        // box width plus spacing, e.g. 80px; restoreToCount below undoes all the nested saves.
        for (i in 0 until mMaxLength) {
            mStrokeDrawable?.let {
                it.bounds = mRect
                it.state = intArrayOf(android.R.attr.state_enabled)
                it.draw(canvas)
            }
            val translateX = mRect.right + mStrokePadding
            canvas.save()
            canvas.translate(translateX.toFloat(), .0f)
        }
        canvas.restoreToCount(saveCount)
        canvas.translate(.0f, 0.0f)

        // Draw focus stroke bg
        val index = max(0, editableText.length)
        mRect.left = index * mStrokeWidth + index * mStrokePadding
        mRect.right = mRect.left + mStrokeWidth

        mStrokeDrawable?.let {
            // Drawn over the enabled box at that slot, using the same drawable in its focused
            // state.
            it.state = intArrayOf(android.R.attr.state_focused)
            it.bounds = mRect
            it.draw(canvas)
        }
    }

    private fun drawText(canvas: Canvas) {
        val saveCount = canvas.saveCount
        canvas.translate(.0f, 0.0f)
        // x centers each glyph in its box by subtracting the glyph bounds' centerX from the box
        // center; y puts the baseline half the glyph height below the canvas middle.
        repeat(editableText.length) {
            val text = editableText[it].toString()
            paint.apply {
                color = mTextColor
                getTextBounds(text, 0, text.length, mRect)
            }

            canvas.drawText(
                    text,
                    it * mStrokeWidth + it * mStrokePadding + mStrokeWidth / 2f - mRect.centerX(),
                    canvas.height / 2f + mRect.height() / 2f,
                    paint
            )
        }
        canvas.restoreToCount(saveCount)
    }

    /**
     * Returns false without calling super, so no context menu action such as paste or select-all
     * runs.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        return false
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Fires on each change that leaves the length equal to the maximum, so deleting a digit
        // and typing again fires it again.
        if (editableText.length == mMaxLength) {
            hideSoftInput()
            mOnInputFinishListener?.onTextFinish(editableText.toString(), mMaxLength)
        }
    }

    fun hideSoftInput() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun setOnTextFinishListener(listener: OnTextFinishListener) {
        mOnInputFinishListener = listener
    }

    /**
     * Wraps the lambda in a listener and replaces any listener set before.
     */
    fun onFinish(finish: (text: CharSequence, length: Int) -> Unit) {
        setOnTextFinishListener(object : OnTextFinishListener {
            override fun onTextFinish(text: CharSequence, length: Int) {
                finish(text, length)
            }
        })
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel, e.g. 60dp at density 3 gives 180.
     */
    private fun dp(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).roundToInt()

    interface OnTextFinishListener {
        fun onTextFinish(text: CharSequence, length: Int)
    }
}
