/*
 * Gets the InputMethodManager from the view's context to show or hide the keyboard.
 */
package ezy.handy.utility

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows or hides the soft keyboard for a view. */
object SoftInput {

    fun show(view: View) {
        // Focuses the view first, because the keyboard opens for the focused view.
        view.requestFocus()
        manager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hide(view: View) {
        // Closes the keyboard by the view's window token.
        manager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun manager(view: View) = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
