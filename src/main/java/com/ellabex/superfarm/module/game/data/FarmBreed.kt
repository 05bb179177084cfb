/*
 * The response of breed; unlock fields default to 0 and an empty string.
 */
package com.ellabex.superfarm.module.game.data

data class FarmBreed(
    val grid: FarmGridItem,
    val unlockedItemId: Int = 0,
    val unlockedItemName: String = ""
)
