/*
 * Image view that shows a gold reward item. Assigning item sets its visibility from logId and runs
 * an endless up-and-down bob while it is shown.
 */
package com.ellabex.superfarm.module.game.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.appcompat.widget.AppCompatImageView

import com.ellabex.superfarm.module.game.data.FarmGoldRewardItem

import ezy.handy.extension.dp

import kotlin.random.Random

/*
* 农场金币奖励view
* */
class FarmGoldRewardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatImageView(context, attrs) {
    var item: FarmGoldRewardItem = FarmGoldRewardItem()
        set(value) {
            if (field == value) return
            // Only a different, positive logId moves the view to a random offset of 0 to 49 dp on
            // each axis, so it keeps its spot when an item with the same logId is reassigned.
            if (field.logId != value.logId && value.logId > 0) {
                translationX = dp(Random.nextInt(50)).toFloat()
                translationY = dp(Random.nextInt(50)).toFloat()
            }
            field = value
            // A logId of zero or less hides the view and clears its animation.
            visibility = if (value.logId > 0) VISIBLE else GONE
            if (visibility == VISIBLE) {
                // Slides 5 dp down over 1200 ms and back, forever. It restarts on every accepted
                // change, since equal items return early.
                startAnimation(TranslateAnimation(0f, 0f, 0f, dp(5f).toFloat()).apply {
                    repeatMode = Animation.REVERSE
                    repeatCount = Animation.INFINITE
                    duration = 1200
                })
            } else {
                clearAnimation()
            }
        }
}
