/*
 * Handles the result of harvesting the grid whose id was given at construction. It puts the
 * returned grid state into that grid's view and, when tips are present, publishes the product to
 * Game.produce, plays a fly animation, and picks a follow-up dialog. Item ids 2201 to 2204 get an
 * unlock dialog with a fixed name. Other items get a produce dialog whose action plays an advert
 * and then shows the reward in a second dialog.
 */
package com.ellabex.superfarm.module.game.ui

import androidx.appcompat.app.AppCompatActivity

import com.ellabex.superfarm.module.game.Game
import com.ellabex.superfarm.module.game.data.FarmHarvest
import com.ellabex.superfarm.module.game.ui.dialog.GetProduceDialog
import com.ellabex.superfarm.module.game.ui.dialog.UnlockDialog

// 收获位点通知处理
internal class GridHarvestHandler(private val fragment: FarmFragment, private val gridId: Int) : (FarmHarvest) -> Unit {

    override fun invoke(result: FarmHarvest) {
        fragment.itemViews[gridId - 1].item = result.grid
        // 显示收获提示
        result.tips?.let { tips ->
            Game.produce.postValue(tips.product)
            // Because amount is a string, the animation is skipped only when it is exactly "0".
            if (tips.amount != "0") {
                fragment.animFly(fragment.itemViews[gridId - 1], tips.itemId, tips.amount)
            }
            when (tips.itemId) {
                in 2201..2204 -> {
                    UnlockDialog(fragment.requireActivity() as AppCompatActivity, tips.itemId, "幸运徽章碎片").show()
                }
                else -> {
                    // When scene is 0 or less, no produce dialog is shown.
                    if (tips.scene > 0) {
                        GetProduceDialog(fragment.requireActivity(),
                                tips.amount,
                                tips.itemId,
                                tips.tips,
                                tips.buttonText,
                                onAction = {
                                    fragment.playAdvert(tips.scene) { reward ->
                                        Game.produce.postValue(reward.product)
                                        dismiss()
                                        GetProduceDialog(fragment.requireActivity(),
                                                "${reward.amount}",
                                                reward.itemId).show()
                                    }
                                    dismiss()
                                }).show()
                    }
                }
            }
        }
    }
}
