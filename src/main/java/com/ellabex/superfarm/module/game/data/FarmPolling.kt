/*
 * Holds one polling result: the farm grid items, harvest-rain timing and the gold reward items.
 */
package com.ellabex.superfarm.module.game.data

data class FarmPolling(
    val list: List<FarmGridItem>,
    val harvestRain: HarvestRain,
    val goldReward: GoldReward
) {

    data class HarvestRain(
        val timeSpan: Int,
        val reward: Boolean=false
    )

    data class GoldReward(
        val items: List<FarmGoldRewardItem>
    )
}
