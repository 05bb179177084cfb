/*
 * Animates a counter to each value the observed source emits.
 */
package com.ellabex.superfarm.module.game.ui

import androidx.lifecycle.Observer
import ezy.ui.widget.countingtextview.CountingAnimator

class FarmFragmentCountingObserver<T>(
    private val counting: CountingAnimator
) : Observer<T> {

    override fun onChanged(value: T) {
        // Non-Number values throw ClassCastException, and toInt truncates, so 3.9 counts to 3.
        counting.countTo((value as Number).toInt())
    }

}
