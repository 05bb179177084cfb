/*
 * Reads a TextView's trimmed text as a string or a number, and replaces a single compound drawable
 * while keeping the other three.
 */
package ezy.ui.extension

import android.graphics.drawable.Drawable
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

// region EditText

fun TextView.stringValue() = text.toString().trim()

/**
 * Blank text gives 0, and text that cannot be parsed gives NaN instead of throwing. doubleValue
 * works the same way.
 */
fun TextView.floatValue() = if(text.isBlank()) 0f else  try {
    text.toString().trim().toFloat()
}catch (e: NumberFormatException) {
    Float.NaN
}

fun TextView.doubleValue() = if(text.isBlank()) 0.0 else  try {
    text.toString().trim().toDouble()
}catch (e: NumberFormatException) {
    Double.NaN
}

/**
 * Blank text gives 0, while other non-numeric text throws NumberFormatException from toInt.
 * longValue behaves the same way.
 */
fun TextView.intValue() = if(text.isBlank()) 0 else text.toString().trim().toInt()

fun TextView.longValue() = if(text.isBlank()) 0L else text.toString().trim().toLong()

// endregion

// region CompoundDrawables

fun TextView.setCompoundDrawable(index: Int, drawable: Drawable?) {
    drawable?.also {
        // setCompoundDrawables draws with the drawable's current bounds, so empty bounds are
        // replaced by its intrinsic size.
        if(it.bounds.isEmpty)
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
    }

    compoundDrawables.also {
        // The index follows the getCompoundDrawables order: 0 left, 1 top, 2 right, 3 bottom.
        it[index] = drawable
        setCompoundDrawables(it[0], it[1], it[2], it[3])
    }
}

fun TextView.setCompoundDrawable(index: Int, @DrawableRes drawableId: Int) {
    // Resource id 0 clears the slot instead of loading a drawable.
    if(drawableId == 0) {
        compoundDrawables.also {
            it[index] = null
            setCompoundDrawables(it[0], it[1], it[2], it[3])
        }
    } else {
        setCompoundDrawable(index, ResourcesCompat.getDrawable(resources, drawableId, context.theme))
    }
}

// endregion
