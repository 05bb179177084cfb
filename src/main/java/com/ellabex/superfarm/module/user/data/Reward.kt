/*
 * Describes one reward by id and amount, plus its next rate and target.
 */
package com.ellabex.superfarm.module.user.data

class Reward(
    val id: String,
    val amount: String,
    val nextRate: String,
    val nextTarget: String
)
