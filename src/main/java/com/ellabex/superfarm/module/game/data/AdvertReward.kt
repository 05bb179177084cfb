/*
 * The response of collectAdvertReward: five Int fields, none with defaults.
 */
package com.ellabex.superfarm.module.game.data

class AdvertReward(val product: Int, val scene: Int, val itemId:Int, val amount:Int, val gridId:Int)
