/*
 * Carries one profit stage's percent, rate, profit and target values, with only rateText nullable.
 */
package com.ellabex.superfarm.module.user.data

class ProfitStage(
    val percent: Float,
    val percentText: String,
    val rate: String,
    val rateText: String?,
    val profit: String,
    val target: String,
    val targetText: String
)
