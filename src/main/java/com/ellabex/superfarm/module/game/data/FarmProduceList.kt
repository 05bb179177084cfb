/*
 * Produce items split into plant, animal and special lists, with integer bonus ids.
 */
package com.ellabex.superfarm.module.game.data

data class FarmProduceList(
    val plant: List<ProduceItem>,
    val animal: List<ProduceItem>,
    val special: List<ProduceItem>,
    val bonusItem: List<Int>,
    val specialGridId: Int
)
