/*
 * Groups plant and animal handbook entries with progress and today's price text.
 */
package com.ellabex.superfarm.module.game.data

data class FarmHandbook(
    val plant: List<HandbookItem>,
    val animal: List<HandbookItem>,
    val progress: Float,
    val todayPrice: String
)
