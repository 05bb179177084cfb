/*
 * Shows a popup for a received item: its image, a quantity such as "x 3", an optional HTML
 * description, a close icon, an action button and a spinning light behind it. Like the other game
 * dialogs, it registers with GameDialogManager first and ignores touches outside.
 */
package com.ellabex.superfarm.module.game.ui.dialog

import android.content.DialogInterface
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.parseAsHtml
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity

import com.ellabex.superfarm.module.game.Game
import com.ellabex.superfarm.module.game.R

import ezy.ui.dialog.CustomDialog
import ezy.ui.extension.setCompoundDrawable

class GetProduceDialog(
    activity: FragmentActivity,
    amount: String,
    itemId: Int = 0,
    desc: String? = "",
    actionText: String? = "我知道了",
    title: String? = "恭喜获得",
    onAction: DialogInterface.() -> Unit = { dismiss() }
) : CustomDialog(activity) {

    init {

        GameDialogManager.init(this)

        setCanceledOnTouchOutside(false)

        setView(R.layout.dialog_get_produce)

        // With the default itemId of 0, the ic_produce icon is also set on the amount text through
        // setCompoundDrawable.
        if (itemId == 0) {
            findViewById<TextView>(R.id.txt_amount).setCompoundDrawable(0, R.mipmap.ic_produce)
        }

        setOnCancelListener { it.cancel() }

        findViewById<TextView>(R.id.txt_title).text = title

        findViewById<TextView>(R.id.txt_amount).text = "x $amount"

        // desc is parsed as HTML. The message view is hidden when desc is null or empty, so the
        // empty default leaves only the title, image and amount.
        findViewById<TextView>(R.id.txt_message).text = desc?.parseAsHtml()

        findViewById<TextView>(R.id.txt_message).isVisible = !desc.isNullOrEmpty()

        Game.setProduceImage(findViewById(R.id.img_produce), itemId, true)

        // The close icon always just dismisses, whatever onAction does.
        findViewById<ImageView>(R.id.btn_close).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.btn_action).text = actionText

        findViewById<TextView>(R.id.btn_action).setOnClickListener { onAction() }

        // The spin matches the gold dialog: a steady 4000 ms full turn about the image centre,
        // repeated forever.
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
