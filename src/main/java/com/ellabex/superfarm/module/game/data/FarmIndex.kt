/*
 * Aggregates balance, product and three nested records; all are required because none has a
 * default.
 */
package com.ellabex.superfarm.module.game.data

data class FarmIndex(
    val quickGrowthUp: QuickGrowth,
    val luckyLottery: LuckyLottery,
    val farmWiki: FarmWiki,
    val balance: Double,
    val product: Int
) {
    /**
     * Each nested record pairs one number with an Int state code.
     */
    data class QuickGrowth(
        val timeSpan: Int,
        val state: Int
    )

    data class LuckyLottery(
        val ticketCount: Int,
        val state: Int
    )

    data class FarmWiki(
        val dot: Int,
        val state: Int
    )
}
