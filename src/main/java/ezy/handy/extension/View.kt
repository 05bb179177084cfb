/*
 * Shortcuts on a view that pass toast and dp conversion on to its context.
 */
package ezy.handy.extension

import android.view.View

fun View.toast(text: CharSequence) = context.toast(text)

fun View.dp(value: Float): Int = context.dp(value)

fun View.dp(value: Int): Int = context.dp(value.toFloat())
