/*
 * Replaces the BackgroundTextView background with a ShadowedDrawable built from the same
 * attributes, and renders in a software layer so the shadow is drawn.
 */
package ezy.ui.background

import android.content.Context
import android.util.AttributeSet

class ShadowedTextView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyle: Int = 0)
    : BackgroundTextView(context, attrs, defStyle) {

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * This override supplies a ShadowedDrawable in place of the parent's background. It throws
     * when no attributes are given, because the drawable is styled only from them.
     */
    override fun initBackground(context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (attrs == null) {
            throw NullPointerException()
        }
        background = ShadowedDrawable(context, attrs)
    }
}
