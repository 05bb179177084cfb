package com.ellabex.superfarm.module.game.data

/**
 * The market rows, one per tradable item.
 */
data class MarketIndex(
    val list: List<MarketItem>
)
