/*
 * Roulette state with ticket count, display texts and a reassignable scene.
 */
package com.ellabex.superfarm.module.game.data

data class FarmRoulette(
    val ticketCount: Int,
    val ticketText: String,
    val buttonText: String,
    var scene: Int,
    val prizeId: Int?=0,
    val tips: FarmGotProduce?=null
)
