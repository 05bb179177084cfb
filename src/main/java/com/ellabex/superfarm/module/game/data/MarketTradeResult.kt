package com.ellabex.superfarm.module.game.data

/**
 * 买卖交易结果
 * @param balance	    余额
 * @param product	    农产品数量
 * @param type	        交易类型 0买 1卖
 * @param itemId	    物品ID
 * @param amount	    交易金额
 * @param num	        交易数量
 */
data class MarketTradeResult(
    val balance: Double,
    val product: Int,
    val type: Int,
    val itemId: Int,
    val amount: String,
    val num: String
)
