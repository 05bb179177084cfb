package ezy.ui.widget.countingtextview

import android.animation.ValueAnimator
import android.widget.TextView
import java.text.DecimalFormat

/**
 * Counts a number from one value to another and writes each step into the listened TextViews,
 * each with its DecimalFormat pattern.
 */
class CountingAnimator {

    private val views = ArrayList<Pair<TextView, DecimalFormat>>()
    private var from = 0.0
    private var to = 0.0
    private var current = 0.0

    /**
     * Runs 0 to 1 over one second, and each frame maps the fraction onto from..to: from 10 to 20
     * at fraction 0.3 shows 13.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000
        addUpdateListener { update(from + (to - from) * it.animatedFraction) }
    }

    fun listen(view: TextView, pattern: String) {
        views += view to DecimalFormat(pattern)
    }

    /**
     * Only sets the range; nothing moves until start().
     */
    fun count(from: Double, to: Double) {
        this.from = from
        this.to = to
    }

    /** Counts from the value shown now to `to`. */
    fun countTo(to: Double) {
        // current is the last value written, so a count cut short by a new countTo resumes where
        // it stopped.
        count(current, to)
        start()
    }

    fun countTo(to: Int) = countTo(to.toDouble())

    fun start() {
        animator.cancel()
        animator.start()
    }

    private fun update(value: Double) {
        current = value
        views.forEach { (view, format) -> view.text = format.format(value) }
    }
}
