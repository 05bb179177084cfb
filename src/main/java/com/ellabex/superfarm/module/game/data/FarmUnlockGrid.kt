/*
 * Grid-unlock type and scene pair; both default to 0 when omitted.
 */
package com.ellabex.superfarm.module.game.data

data class FarmUnlockGrid(
    val type: Int = 0,
    val scene: Int = 0
)
