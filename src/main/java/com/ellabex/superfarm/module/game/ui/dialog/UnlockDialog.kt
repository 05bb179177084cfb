/*
 * Shows a dialog that announces an item, with its picture, its name and a light image rotating
 * behind it. The action button runs the caller's callback and then dismisses the dialog, while the
 * close button only dismisses it.
 */
package com.ellabex.superfarm.module.game.ui.dialog

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ellabex.superfarm.module.game.Game
import com.ellabex.superfarm.module.game.R
import ezy.ui.dialog.CustomDialog

class UnlockDialog(activity: AppCompatActivity, itemId: Int, itemName: String, onAction: () -> Unit = { }) : CustomDialog(activity) {

    init {
        GameDialogManager.init(this)

        setView(R.layout.dialog_unlock)
        setCanceledOnTouchOutside(false)
        // Item ids 2201 through 2204 inclusive get the "obtained" title wording, and every other
        // id gets the "unlocked" wording.
        findViewById<TextView>(R.id.txt_title).text = when(itemId) {
            in 2201..2204 -> "恭喜获得：$itemName"
            else -> "恭喜解锁：$itemName"
        }

        Game.setProduceImage(findViewById<ImageView>(R.id.image), itemId, unlocked = true, shadow = false)

        findViewById<ImageView>(R.id.btn_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.btn_action).setOnClickListener {
            // The callback runs before dismiss(), so it can still use the dialog's activity state.
            onAction()
            dismiss()
        }
        findViewById<ImageView>(R.id.light).apply {
            // Pivots on the view's centre and turns once every 4 seconds, repeating without end.
            startAnimation(
                    RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                            .apply {
                                duration = 4000
                                interpolator = LinearInterpolator()
                                repeatCount = Animation.INFINITE
                            }
            )

        }
    }




}
