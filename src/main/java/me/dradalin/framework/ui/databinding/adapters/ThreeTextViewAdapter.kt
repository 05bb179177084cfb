/*
 * Binding adapters for ThreeTextView: title is parsed as compact HTML, desc is passed through
 * unchanged, icon is fetched with Coil and set as a compound drawable once it loads, and
 * drawableRight takes a resource id.
 */
package me.dradalin.framework.ui.databinding.adapters

import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter
import coil.Coil
import coil.request.LoadRequest
import ezy.handy.extension.dp
import ezy.ui.extension.setCompoundDrawable
import ezy.ui.widget.ThreeTextView
import kotlin.jvm.JvmStatic

object ThreeTextViewAdapter {
    @BindingAdapter("title")
    @JvmStatic
    fun adaptTitle(view: ThreeTextView, value: String?) {
        // Null becomes an empty title rather than leaving the old text in place.
        view.setTitleText(value?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT) } ?: "")
    }


    @BindingAdapter("desc")
    @JvmStatic
    fun adaptDesc(view: ThreeTextView, value: String?) {
        view.setDescText(value)
    }

    @BindingAdapter("icon")
    @JvmStatic
    fun adaptIcon(view: ThreeTextView, uri: String?) {
        val request = LoadRequest.Builder(view.context).apply {
            data(uri)
            size(view.dp(27f))
            // The drawable is set only on success, so a failed load leaves the current one.
            target(onSuccess = {
                view.setCompoundDrawable(0, it)
            })
        }.build()
        Coil.imageLoader(request.context).execute(request)
    }

    @BindingAdapter("android:drawableRight")
    @JvmStatic
    fun adaptDrawableRight(view: ThreeTextView, value: Int) = view.setCompoundDrawable(2, value)


}
