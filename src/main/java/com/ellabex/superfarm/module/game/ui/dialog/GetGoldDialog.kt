/*
 * Shows a reward popup with a title, the amount with a plus sign and one action button, over a
 * light image that spins without end. It registers with GameDialogManager before setting its view,
 * and touches outside do not close it.
 */
package com.ellabex.superfarm.module.game.ui.dialog

import android.content.DialogInterface
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.ellabex.superfarm.module.game.R

import ezy.ui.dialog.CustomDialog

class GetGoldDialog(
    activity: FragmentActivity,
    amount: String,
    title: String? = "恭喜获得",
    actionText: String? = "我知道了",
    onAction: DialogInterface.() -> Unit = { dismiss() }
) : CustomDialog(activity) {

    init {

        GameDialogManager.init(this)

        setCanceledOnTouchOutside(false)

        setView(R.layout.dialog_get_gold)

        findViewById<TextView>(R.id.txt_title).text = title

        // An amount of "50" is shown as "+50".
        findViewById<TextView>(R.id.txt_amount).text = "+${amount}"

        findViewById<TextView>(R.id.btn_action).text = actionText

        // onAction runs with the dialog as its receiver, so a caller's lambda can call dismiss or
        // cancel directly; the default only dismisses.
        findViewById<TextView>(R.id.btn_action).setOnClickListener { onAction() }

        // Both pivots sit at half of the image's own width and height, so it turns about its
        // centre; one full turn takes 4000 ms at a steady rate and repeats forever.
        val set = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )

        set.duration = 4000

        set.interpolator = LinearInterpolator()

        set.repeatCount = Animation.INFINITE

        val img: ImageView = findViewById(R.id.light)
        img.startAnimation(set)
    }
}
