/*
 * Boots the app by handing Initiator this Application and the four names app, main, game and user,
 * split from one comma-separated string.
 */
package com.ellabex.superfarm

import androidx.multidex.MultiDexApplication
import ezy.arch.initiator.Initiator

class App : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        Initiator.init(this, *"app,main,game,user".split(",").toTypedArray())
    }
}
