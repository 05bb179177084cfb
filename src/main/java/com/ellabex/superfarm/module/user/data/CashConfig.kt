/*
 * Holds cash-out settings; Moshi maps the JSON keys desc and amountArr onto feeText and amounts.
 */
package com.ellabex.superfarm.module.user.data

import com.squareup.moshi.Json

data class CashConfig(
        @Json(name = "desc")
        val feeText: String?,
        val feeExplain: List<String>,
        val balance: String?,
        val channels: List<CashChannel>,
        @Json(name = "amountArr")
        val amounts: List<String>
)
