/*
 * Bundles a team summary: member count, new avatars, today's profit by invitee level, the current
 * ProfitStage, rewards and optional Agent and Inviter links; arrays default to empty, nullable
 * fields to null.
 */
package com.ellabex.superfarm.module.user.data

class TeamIndex(
    val ruleUrl: String,
    val memberCount: Int,
    val newMemberAvatars: Array<String> = arrayOf(),
    val todayProfit: String,
    val todayInvitee1Profit: String,
    val todayInvitee2Profit: String,
    val activeText: String? = null,
    val inactivateText: String? = null,
    val stage: ProfitStage,
    val agent: Agent? = null,
    val inviter: Inviter? = null,
    val upperAgent: Inviter? = null,
    val rewards: Array<Reward> = arrayOf()
)
