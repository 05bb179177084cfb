/*
 * Text view that forwards its countTo, count and start calls to one CountingAnimator, which is
 * created and bound to this view with the "#" argument when the view is constructed.
 */
package ezy.ui.widget.countingtextview

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class CountingTextView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    val animator = CountingAnimator().apply { listen(this@CountingTextView, "#") }

    fun countTo (to: Double) = animator.countTo(to)

    fun count (from: Double, to: Double) = animator.count(from, to)

    fun start () = animator.start()

}
