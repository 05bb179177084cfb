/*
 * A TextView that, when inflated with attributes, replaces its background with a
 * BackgroundDrawable read from those same attributes; subclasses can override initBackground.
 */
package ezy.ui.background

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

open class BackgroundTextView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyle: Int = 0)
    : AppCompatTextView(context, attrs, defStyle) {

    init {
        // This runs from the constructor, so an override sees subclass properties that are not yet
        // initialised.
        initBackground(context, attrs, defStyle)
    }

    /**
     * Without XML attributes the view keeps its default background.
     */
    protected open fun initBackground(context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (attrs != null) {
            background = BackgroundDrawable(context, attrs)
        }
    }
}
