/*
 * Immutable data holding an item's id, name, held count and price string.
 */
package com.ellabex.superfarm.module.game.data

data class MarketPopup(
    val itemId: Int,
    val itemName: String,
    val have: Int,
    val price: String
)
