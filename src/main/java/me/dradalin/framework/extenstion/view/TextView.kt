/*
 * Gives a TextView an HTML property that can be read and written, and adds a helper that runs an
 * action only after the text changes.
 */
package me.dradalin.framework.extenstion.view

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.widget.TextView

import androidx.core.text.HtmlCompat

/**
 * Reading converts the current text to HTML with each paragraph line kept separate; writing parses
 * in compact mode and treats div as a line break.
 */
var TextView.html: String
    get() = HtmlCompat.toHtml(SpannableStringBuilder(text), HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL)
    set(value) {
        text = HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_DIV)
    }

// Function form of the html setter; the JVM name differs from the property setter's.
@JvmName("setHtmlText")
fun TextView.setHtml(value: String) {
    html = value
}

fun TextView.afterTextChanged(action: (Editable) -> Unit): TextWatcher {
    val watcher =  object : TextWatcher {
        override fun afterTextChanged(editable: Editable) = action(editable)
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    addTextChangedListener(watcher)
    // The watcher is returned so the caller can later pass it to removeTextChangedListener.
    return watcher
}
