/*
 * Module initializer called with the Application; its init body runs no code.
 */
package com.ellabex.superfarm.module.main

import android.app.Application
import ezy.arch.initiator.Initializer

class ModuleInit : Initializer {

    override fun init(app: Application) {
    }
}
