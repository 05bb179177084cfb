/*
 * Every field defaults to 0; the Int logId matches goldAward's parameter.
 */
package com.ellabex.superfarm.module.game.data

data class FarmGoldRewardItem(
    val logId:Int = 0,
    val itemId:Int = 0,
    val amount:Int = 0
)
