/*
 * An edit text whose right compound drawable acts as a clear button. The drawable is transparent
 * while the text is empty and opaque otherwise, and its alpha is refreshed after each text change
 * and whenever compound drawables are set. A touch-down on the drawable's area clears the text.
 */
package ezy.ui.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText

/**
 * 带 clear icon 的输入框
 */
class ClearableEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {

    var mClearDrawable: Drawable? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                updateDrawable()
            }
        })
        updateDrawable()
    }


    private fun updateDrawable() {
        // The local copy lets the nullable property be smart cast.
        val mClearDrawable = mClearDrawable
        mClearDrawable?.let {
            val showClear = !text.isNullOrEmpty()
            // Alpha 0 keeps the drawable's space, and onTouchEvent treats alpha 0 as hidden.
            mClearDrawable.alpha = if (showClear) 255 else 0
        }
    }

    override fun setCompoundDrawables(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        // Alpha is set before the drawable is passed to super, so it is shown in its final state.
        mClearDrawable = right
        updateDrawable()
        super.setCompoundDrawables(left, top, right, bottom)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        val mClearDrawable = mClearDrawable
        if (mClearDrawable != null && event.action == MotionEvent.ACTION_DOWN) {
            // 删除键是透明的，不可见
            if (mClearDrawable.alpha == 0) return super.onTouchEvent(event)

            // The hit area is the drawable's column between the paddings, widened by 10 px on each
            // side; e.g. width 300, drawable 40 and paddingRight 12 give x from 238 to 298.
            val x = width - mClearDrawable.bounds.width() - paddingRight - 10
            val y = paddingTop - 10
            val right = width - paddingRight + 10
            val bottom = height - paddingBottom + 10
            val rect = Rect(x, y, right, bottom)
            if (rect.contains(event.x.toInt(), event.y.toInt())) {
                text?.clear()
            }
        }
        // The event always reaches super, so focus and cursor handling still happen after a clear.
        return super.onTouchEvent(event)
    }
}
