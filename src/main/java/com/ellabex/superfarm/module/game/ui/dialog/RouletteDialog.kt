/*
 * Shows a lottery wheel dialog that spends a ticket per draw or, with no tickets left, plays an
 * advert to earn more. A draw disables the button, starts an endless spin through rotate(), and
 * asks the server for a result. complete() then stops the spin and plays a decelerating spin that
 * ends on the won slot, and the prize dialog opens only once that spin finishes. ticketCount and
 * advertScene come from the latest FarmRoulette passed to update(), and they decide which branch
 * the next click takes.
 */
package com.ellabex.superfarm.module.game.ui.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ellabex.superfarm.module.game.Game
import com.ellabex.superfarm.module.game.R
import com.ellabex.superfarm.module.game.api.GameService
import com.ellabex.superfarm.module.game.data.AdvertReward
import com.ellabex.superfarm.module.game.data.FarmRoulette
import ezy.handy.extension.dp
import ezy.ui.dialog.CustomDialog
import ezy.ui.extension.click
import me.dradalin.framework.extenstion.view.setHtml
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

class RouletteDialog(activity: FragmentActivity, data: FarmRoulette, playAdvert: (Int, (AdvertReward) -> Unit) -> Unit): CustomDialog(activity) {

    private var ticketCount = 0     // 剩余奖券
    private var advertScene = 0     // 广告类型

    var data: FarmRoulette = data

    init {
        GameDialogManager.init(this)

        setView(R.layout.dialog_roulette)
        setCanceledOnTouchOutside(false)

        findViewById<ImageView>(R.id.btn_close).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.btn_action).click(3000) {
            if (ticketCount > 0) {
                // Stays disabled until complete() runs, so a second draw cannot start while a spin
                // is pending.
                findViewById<TextView>(R.id.btn_action).isEnabled = false
                rotate()
                API[GameService::class.java]
                    .rouletteDraw()
                    .asResult(activity, onFailure = { complete(0) }) { result ->

                        update(result)
                        // A null prizeId becomes 0, so complete() returns early and this callback,
                        // with its prize dialog, never runs.
                        complete(result.prizeId ?: 0) {
                            result.tips?.let {
                                Game.produce.postValue(it.product)
                                when (result.prizeId) {
                                    // Prize id 3 opens the gold dialog, and every other prize
                                    // opens the produce dialog with its item id and amount.
                                    3 -> GetGoldDialog(activity, it.amount).show()
                                    else -> GetProduceDialog(activity, amount = it.amount, itemId = it.itemId).show()
                                }
                            }
                        }
                    }
            } else {
                // The current advert scene is passed in; once the reward arrives, the roulette
                // state is fetched again and the server's ticket count is shown as the floating
                // "+n" label.
                playAdvert(advertScene) { reward ->    // 播放广告
                    API[GameService::class.java]  // 再获取一次
                        .roulette()
                        .asResult(activity) { result ->
                            animTicket(result.ticketCount)
                            update(result)
                        }
                }
            }
        }

        // Fills the ticket text and button label before any click, and seeds the counters that
        // choose the branch.
        update(data)
    }


    /**
     * Resets position and alpha first, so a repeated call starts visible. After 600 ms the label
     * rises 25 dp while fading over 500 ms, then it is hidden.
     */
    fun animTicket(count: Int) {
        findViewById<TextView>(R.id.txt_ticket_add).apply {
            text = "+$count"
            visibility = View.VISIBLE
            translationY = 0f
            alpha = 1f
            animate().translationY(dp(-25f).toFloat()).alpha(0f).setInterpolator(DecelerateInterpolator()).setStartDelay(600).setDuration(500).withEndAction { this.visibility = View.GONE }.start()
        }
    }

    fun update(data: FarmRoulette) {
        ticketCount = data.ticketCount
        advertScene = data.scene
        findViewById<TextView>(R.id.txt_ticket).setHtml("今日剩余 <font color=#9BD711>${ticketCount}</font> 张抽奖券")
        findViewById<TextView>(R.id.btn_action).setHtml(data.buttonText)
    }

    /**
     * Created on first use; rotate() and complete() replace its values, duration and repeat count
     * each time.
     */
    private val animator by lazy { ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.roulette), "rotation", 0f, 360f) }

    /**
     * Spins counterclockwise one full turn every 500 ms until complete() cancels it.
     */
    fun rotate() {
        animator.cancel()
        animator.setFloatValues(0f, -360f)
        animator.duration = 500
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.start()
    }

    private fun rotateFail() {
        animator.cancel()
        animator.setFloatValues(0f, -360f)
        animator.duration = 500
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.start()

    }

    /**
     * Listeners are removed before cancel(), because cancelling also reports an end, which would
     * rerun a previous draw's onEnd.
     */
    fun complete(prizeId: Int, onEnd: () -> Unit = {}) {
        findViewById<TextView>(R.id.btn_action).isEnabled = true

        animator.removeAllListeners()
        animator.cancel()

        // A zero or negative id, as sent on failure, just stops the spin and re-enables the
        // button with no prize shown.
        if (prizeId < 1) return

        // Each prize step adds one eighth of a turn, 45°. For example, prizeId 3 gives f = 3.25, a
        // spin of -1170° over 1625 ms that rests at -90°. prizeId 1 gives f = 3, three full turns
        // in 1500 ms.
        val f = 3 + (prizeId - 1) / 8f

        animator.setFloatValues(0f, -360 * f)
        animator.duration = (500 * f).toLong()
        animator.interpolator = DecelerateInterpolator(2f)
        animator.repeatCount = 0
        animator.start()
        // The listener is added after start(), which still works because the end is reported
        // later, so onEnd fires once the wheel settles.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) { }
            override fun onAnimationEnd(animator: Animator) = onEnd()
            override fun onAnimationCancel(animator: Animator) { }
            override fun onAnimationStart(animator: Animator) { }
        })

    }



}
