/*
 * Binding adapters that pass gradient colors and shadow color to the view's ShadowedDrawable
 * background, and skip null values so the current setting stays.
 */
package me.dradalin.framework.ui.databinding.adapters

import androidx.databinding.BindingAdapter
import ezy.ui.background.ShadowedDrawable
import ezy.ui.background.ShadowedTextView
import kotlin.jvm.JvmStatic

object ShadowedTextViewAdapter {
    @BindingAdapter("bkGradientColors")
    @JvmStatic
    fun adaptGradientColors(view: ShadowedTextView, value: String?) {
        // Requires the background to be a ShadowedDrawable; any other background makes this cast
        // throw.
        if (value != null)
            (view.background as ShadowedDrawable).setColors(value)
    }
    @BindingAdapter("bkShadowColor")
    @JvmStatic
    fun adaptShadowColor(view: ShadowedTextView, value: Int?) {
        if (value != null)
            (view.background as ShadowedDrawable).setShadowColor(value)
    }
}
