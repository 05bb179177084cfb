/*
 * Handbook entry carrying both a string id and an integer item id.
 */
package com.ellabex.superfarm.module.game.data

data class HandbookItem(
    val id: String,
    val itemId:Int,
    val name: String,
    val city: String,
    val lock: Int
)
