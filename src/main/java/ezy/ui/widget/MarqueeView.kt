/*
 * A single-line TextView that scrolls its notices sideways without end once start is called.
 */
package ezy.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One line of notices that scrolls sideways.
 */
class MarqueeView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee forever.
        marqueeRepeatLimit = -1
    }

    fun start(notices: List<String>) {
        // The notices are joined with a wide run of spaces between them.
        text = notices.joinToString("        ")
        // The marquee runs only while the view is selected or focused.
        isSelected = true
    }
}
