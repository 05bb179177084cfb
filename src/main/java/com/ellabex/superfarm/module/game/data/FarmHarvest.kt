/*
 * Pairs a grid plot with an optional produce award, which may be null.
 */
package com.ellabex.superfarm.module.game.data

data class FarmHarvest(
    val grid: FarmGridItem,
    val tips: FarmGotProduce? = null
)
