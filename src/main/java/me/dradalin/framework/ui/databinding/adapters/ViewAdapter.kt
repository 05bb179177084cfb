/*
 * Binding adapters for any View: route hands its value to the route extension, isSelected ignores
 * null, and visible and invisible map booleans to visibility.
 */
package me.dradalin.framework.ui.databinding.adapters

import android.view.View
import androidx.databinding.BindingAdapter
import kotlin.jvm.JvmStatic
import me.dradalin.framework.extenstion.view.route

object ViewAdapter {


    @BindingAdapter("route")
    @JvmStatic
    fun adapt_route(view: View, value: String?) = view.route(value)


    @BindingAdapter("isSelected")
    @JvmStatic
    fun adaptSelected(view: View, isSelected: Boolean?) {
        if (isSelected != null) view.isSelected = isSelected
    }

    @BindingAdapter("visible")
    @JvmStatic
    fun adapt_visible(view: View, value: Boolean) {
        // False uses GONE, so the view no longer takes layout space.
        view.visibility = if (value) View.VISIBLE else View.GONE
    }

    @BindingAdapter("invisible")
    @JvmStatic
    fun adapt_invisible(view: View, value: Boolean) {
        // Inverted sense: true hides the view but keeps its space.
        view.visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

}
