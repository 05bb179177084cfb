/*
 * One market row; the price is kept as a string, not a number.
 */
package com.ellabex.superfarm.module.game.data

data class MarketItem(
    val itemId:Int,
    val name: String,
    val city: String,
    val lock: Int,
    val num: Int,
    val price: String
)
