/*
 * The response of playAdvert; its String logId matches collectAdvertReward's field.
 */
package com.ellabex.superfarm.module.game.data

data class AdvertInfo(val logId: String, val positionId: String, val extra: String, val type:Int = 1)
