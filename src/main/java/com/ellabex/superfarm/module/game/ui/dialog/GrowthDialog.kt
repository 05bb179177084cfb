/*
 * Shows the growth dialog with a close icon and an action button. It registers with
 * GameDialogManager and ignores touches outside.
 */
package com.ellabex.superfarm.module.game.ui.dialog

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.ellabex.superfarm.module.game.R

import ezy.ui.dialog.CustomDialog

class GrowthDialog(
    activity: FragmentActivity,
    onAction: () -> Unit = {}
) : CustomDialog(activity) {

    init {

        GameDialogManager.init(this)

        setView(R.layout.dialog_growth)

        setCanceledOnTouchOutside(false)

        findViewById<ImageView>(R.id.btn_close).setOnClickListener { dismiss() }

        // onAction runs before dismiss, so the callback still sees the dialog showing; the default
        // callback does nothing.
        findViewById<TextView>(R.id.btn_action).setOnClickListener {
            onAction()
            dismiss()
        }
    }
}
