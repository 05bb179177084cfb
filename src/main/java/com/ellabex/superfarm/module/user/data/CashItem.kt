/*
 * Wraps one selectable amount; isFirst is fixed at construction by comparing value with "0.3".
 */
package com.ellabex.superfarm.module.user.data

data class CashItem(
        val value: String,
        var isSelected: Boolean = false
) {
    val isFirst: Boolean = value == "0.3"
}
