/*
 * Invitation summary; Moshi maps directNum and indirectNum onto invitee1Count and invitee2Count,
 * all declared non-null.
 */
package com.ellabex.superfarm.module.user.data

import com.squareup.moshi.Json

data class InviteCode(
        val inviteCode: String,
        @Json(name = "directNum")
        val invitee1Count: String,
        @Json(name = "indirectNum")
        val invitee2Count: String,
        val ruleText: String
)
