/*
 * The response of clear, wrapping a single FarmGridItem and nothing else.
 */
package com.ellabex.superfarm.module.game.data

data class FarmClear(val grid: FarmGridItem)
