package com.ellabex.superfarm.module.game.data

/**
 * 交易所购买返回
 */
data class MarketTrade(
    val logId: String
)
