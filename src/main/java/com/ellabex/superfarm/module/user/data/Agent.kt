/*
 * Agent status for a user; canApply is computed once at construction from isAgent and contactUs.
 */
package com.ellabex.superfarm.module.user.data

class Agent(
        val isAgent: Boolean,
        val todayProfit: String?,
        val memberCount: Int?,
        val contactUs: String?,
        val url: String?,
        val rate: String?,
        val desc: String?
) {
    val canApply: Boolean
    init {
        // A blank contactUs counts as missing.
        canApply = !isAgent && !contactUs.isNullOrBlank()
    }
}
