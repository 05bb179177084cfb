/*
 * Handles claiming a grid's produce reward for the click that triggered it. It resets the clicked
 * view to an empty FarmGoldRewardItem, publishes the product, and shows a produce dialog whose
 * action plays an advert. The reward callback then dismisses that dialog, publishes the reward
 * product and shows it in a second dialog.
 */
package com.ellabex.superfarm.module.game.ui

import com.ellabex.superfarm.module.game.Game
import com.ellabex.superfarm.module.game.data.FarmGoldRewardItem
import com.ellabex.superfarm.module.game.data.FarmGotProduce
import com.ellabex.superfarm.module.game.ui.dialog.GetProduceDialog

// 领取位点奖励通知处理
internal class ProduceAwardHandler(val click: FarmFragmentProduceAwardClick) : (FarmGotProduce) -> Unit {

    override fun invoke(result: FarmGotProduce) {
        click.view.item = FarmGoldRewardItem()
        Game.produce.postValue(result.product)
        GetProduceDialog(
            click.fragment.requireActivity(),
            result.amount,
            result.itemId,
            result.tips,
            result.buttonText,
            onAction = {
                click.fragment.playAdvert(result.scene) { reward ->
                    Game.produce.postValue(reward.product)
                    dismiss()
                    GetProduceDialog(
                        click.fragment.requireActivity(),
                        "${reward.amount}",
                        reward.itemId
                    ).show()
                }
            }).show()
    }
}
