/*
 * Wraps a single scene code, which defaults to 0 when absent.
 */
package com.ellabex.superfarm.module.game.data

data class FarmGrowthUp(
    val scene: Int = 0
)
