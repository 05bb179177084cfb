/*
 * Describes one farm plot; a plot built with defaults starts LOCKED.
 */
package com.ellabex.superfarm.module.game.data

data class FarmGridItem(
    val state: Int = LOCKED, // [否, 空置, 培育, 成熟]
    val itemId: Int = 0,
    val ripeAt: Int = 0,
    val eventId: Int = 0,
    val gridId: Int = 0
) {
    /**
     * State codes rise from 0 to 3, from locked through ripe.
     */
    companion object {
        const val LOCKED = 0
        const val IDLE = 1
        const val BREEDING = 2
        const val RIPEN = 3
    }
}
