/*
 * The response of gameBonus; every field is nullable, so readers must handle null.
 */
package com.ellabex.superfarm.module.game.data

class BonusData(val h5Url: String?, val todayBonusPrice: String?, val notice: String?)
