/*
 * Tracks which game dialogs are still on screen and gives each one a full-screen window. Every
 * dialog class here calls init from its constructor, so hasDialogShown reflects all of them.
 */
package com.ellabex.superfarm.module.game.ui.dialog

import android.app.Dialog
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import ezy.ui.dialog.CustomDialog
import ezy.ui.systemui.StatusBar

import java.util.WeakHashMap

object GameDialogManager {

    /**
     * True while at least one registered dialog has not detached; the weak keys also let dialogs
     * that are collected drop out.
     */
    val hasDialogShown: Boolean get() = refs.isNotEmpty()

    // dialogs that are currently attached; removed once their root view detaches
    private val refs = WeakHashMap<Dialog, Boolean>()

    fun init(dialog: CustomDialog) {

        refs[dialog] = true

        dialog.window?.apply {

            decorView.setPadding(0, 0, 0, 0)

            // Removing the decor padding and matching the parent size lets the layout fill the
            // whole screen, under a translucent dark status bar.
            setLayout(MATCH_PARENT, MATCH_PARENT)

            StatusBar(this).dark(true).translucent()
        }

        dialog.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

            override fun onViewDetachedFromWindow(view: View) {

                refs.remove(dialog)
            }

            override fun onViewAttachedToWindow(view: View) {
            }
        })
    }
}
