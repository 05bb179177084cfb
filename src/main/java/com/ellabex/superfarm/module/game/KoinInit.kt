/*
 * When init runs with the Application, registers under Fragment and key "farm" a lambda that
 * builds a new FarmFragment.
 */
package com.ellabex.superfarm.module.game

import android.app.Application
import androidx.fragment.app.Fragment
import com.ellabex.superfarm.module.game.ui.FarmFragment
import ezy.arch.initiator.Initializer
import ezy.handy.utility.ServiceLocator

class KoinInit : Initializer {
    override fun init(app: Application) {
        ServiceLocator.register(Fragment::class.java, "farm") {
            FarmFragment()
        }
    }
}
