package com.ellabex.superfarm.module.game.ui

import android.view.View

/**
 * A single shared click handler that ignores every click it receives.
 */
internal object FarmFragmentNoOpClick: (View) -> Unit {

    override fun invoke(view: View) {
        // do nothing
    }

}
