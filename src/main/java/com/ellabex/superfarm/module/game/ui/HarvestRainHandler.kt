/*
 * Handles a harvest rain result. It refreshes the farm and runs the rain animation. When the
 * animation finishes, it shows a produce dialog whose action plays an advert and shows the reward
 * in a second dialog.
 */
package com.ellabex.superfarm.module.game.ui

import com.ellabex.superfarm.module.game.Game
import com.ellabex.superfarm.module.game.data.FarmGotProduce
import com.ellabex.superfarm.module.game.ui.dialog.GetProduceDialog

// 收获雨处理
internal class HarvestRainHandler(private val fragment: FarmFragment) : (FarmGotProduce) -> Unit {

    override fun invoke(result: FarmGotProduce) {
        fragment.refresh()
        // 下雨动画
        fragment.animRain {
            // This runs in the animation callback, so canRain is cleared and the product is
            // published only after the rain animation ends.
            fragment.canRain = false
            Game.produce.postValue(result.product)
            GetProduceDialog(
                fragment.requireActivity(),
                result.amount,
                result.itemId,
                result.tips,
                result.buttonText,
                onAction = {
                    fragment.playAdvert(result.scene) { reward ->
                        Game.produce.postValue(reward.product)
                        dismiss()
                        GetProduceDialog(
                            fragment.requireActivity(),
                            "${reward.amount}",
                            reward.itemId
                        ).show()
                    }
                }).apply {
                // isRaining is reset only when this first dialog closes, including when the advert
                // reward callback dismisses it.
                setOnDismissListener {
                    fragment.isRaining = false
                }
            }.show()
        }
    }
}
