/*
 * Immutable data class; reward and tips are kept as plain strings.
 */
package com.ellabex.superfarm.module.game.data

data class ProduceItem(
    val itemId: Int,
    val name: String,
    val lock: Int,       // 0 已解锁 1 未解锁
    val reward: String,
    val tips: String
)
