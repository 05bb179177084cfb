package com.ellabex.superfarm.module.game.data

/**
 * Elements are nullable, so callers must handle null entries inside the list.
 */
data class MarketIndex(
    val list: List<MarketItem?>
)
