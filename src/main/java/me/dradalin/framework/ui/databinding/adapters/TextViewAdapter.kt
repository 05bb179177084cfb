/*
 * Binding adapters that render a string as compact HTML into a TextView and set its left or top
 * compound drawable from a resource id.
 */
package me.dradalin.framework.ui.databinding.adapters

import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter
import ezy.ui.extension.setCompoundDrawable
import kotlin.jvm.JvmStatic

object TextViewAdapter {
    @BindingAdapter("html")
    @JvmStatic
    fun adaptHtml(view: TextView, value: String?) {
        // Null clears the text instead of leaving the previous value shown.
        if (value != null) view.setText(HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_COMPACT), TextView.BufferType.SPANNABLE)
        else view.setText("")
    }


    @BindingAdapter("android:drawableLeft")
    @JvmStatic
    fun setDrawableLeft(view: TextView, resourceId: Int) = view.setCompoundDrawable(0, resourceId)

    @BindingAdapter("android:drawableTop")
    @JvmStatic
    fun setDrawableTop(view: TextView, resourceId: Int) = view.setCompoundDrawable(1, resourceId)

}
