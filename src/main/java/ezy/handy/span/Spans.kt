/*
 * Builds styled text: each Font wraps its text in a SpannableString and spreads every style it is
 * given over the whole text, and a Paragraph appends the fonts in order.
 */
package ezy.handy.span

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Builds styled text: Spans.paragraph().add(Spans.font("text").addStyle(style)).build().
 */
object Spans {

    fun paragraph() = Paragraph()

    fun font(text: CharSequence) = Font(text)

    class Font(text: CharSequence) {
        internal val span = SpannableString(text)

        fun addStyle(style: Any) = apply { span.setSpan(style, 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    class Paragraph {
        private val builder = SpannableStringBuilder()

        fun add(font: Font) = apply { builder.append(font.span) }

        /**
         * Returns the builder itself, so a later add also changes text already built.
         */
        fun build(): CharSequence = builder
    }
}
