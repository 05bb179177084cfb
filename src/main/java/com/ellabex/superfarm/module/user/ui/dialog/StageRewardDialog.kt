/*
 * Shows a dimmed modal reporting a reached reward stage, filling amount, next target and next
 * multiplier text from a Reward. It also offers an underlined link to the team profit log route,
 * hidden when isAgent is true; close and OK both only dismiss.
 */
package com.ellabex.superfarm.module.user.ui.dialog

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.data.Reward
import ezy.ui.dialog.CustomDialog
import ezy.ui.extension.click
import me.dradalin.framework.extenstion.view.route

class StageRewardDialog(context: Context, val data: Reward, val isAgent: Boolean) : CustomDialog(context) {

    init {

        setDimAmount(0.6f)
        setView(R.layout.dialog_stage_reward)


        findViewById<TextView>(R.id.btn_profit).apply {
            paint.apply {
                // Assigning flags replaces every existing paint flag with underline alone, so
                // anti-aliasing must be set after this line or it would be cleared.
                flags = Paint.UNDERLINE_TEXT_FLAG
                isAntiAlias = true
            }
            route("team/profit/logs")
            visibility = if (isAgent) View.GONE else View.VISIBLE
        }

        findViewById<TextView>(R.id.txt_amount).text = data.amount
        findViewById<TextView>(R.id.txt_next_target).text = data.nextTarget
        // A nextRate of 3 is shown as x3.
        findViewById<TextView>(R.id.txt_next_rate).text = "x${data.nextRate}"


        findViewById<ImageView>(R.id.btn_close).click {
            dismiss()
        }

        findViewById<TextView>(R.id.btn_ok).click {
            dismiss()
        }
    }
}
