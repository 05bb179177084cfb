/*
 * Binding adapters for ImageView: avatar and string src load their data through Coil's shared
 * image loader into the view, while integer src sets a drawable resource directly.
 */
package me.dradalin.framework.ui.databinding.adapters

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import coil.Coil
import coil.request.LoadRequest
import kotlin.jvm.JvmStatic

object ImageViewAdapter {


    @BindingAdapter("avatar")
    @JvmStatic
    fun adaptAvatar(view: ImageView, value: String?) {
        Coil.imageLoader(view.context).execute(LoadRequest.Builder(view.context).apply {
            data(value)
            target(view)
            // Only avatar requests turn off hardware bitmaps; string src loads keep Coil's
            // default.
            allowHardware(false)
        }.build())
    }

    @BindingAdapter("src")
    @JvmStatic
    fun adaptSrc(view: ImageView, resId: Int) {
        view.setImageResource(resId)
    }

    @BindingAdapter("src")
    @JvmStatic
    fun adaptSrc(view: ImageView, value: String?) {
        Coil.imageLoader(view.context).execute(LoadRequest.Builder(view.context).apply {
            data(value)
            target(view)
        }.build())
    }


}
