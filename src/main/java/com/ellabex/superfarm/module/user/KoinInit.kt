/*
 * Registers two Fragment factories with ServiceLocator in init, keyed "team" and "me", so these
 * screens can be looked up by Fragment type and key instead of by class.
 */
package com.ellabex.superfarm.module.user

import android.app.Application

import androidx.fragment.app.Fragment

import ezy.arch.initiator.Initializer
import ezy.handy.utility.ServiceLocator

import com.ellabex.superfarm.module.user.ui.team.TeamFragment
import com.ellabex.superfarm.module.user.ui.MeFragment

class KoinInit : Initializer {
    override fun init(app: Application) {

        ServiceLocator.register(Fragment::class.java, "team") {
            TeamFragment()
        }

        ServiceLocator.register(Fragment::class.java, "me") {
            MeFragment()
        }

    }
}
