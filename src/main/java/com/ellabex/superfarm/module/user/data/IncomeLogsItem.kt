/*
 * Holds one dated income record; every field is nullable, and newMemberCount is an Int.
 */
package com.ellabex.superfarm.module.user.data

class IncomeLogsItem(
    val date: String?,
    val profit: String?,
    val directProfit: String?,
    val spreadProfit: String?,
    val newMemberCount: Int?,
    val rate: String?
)
