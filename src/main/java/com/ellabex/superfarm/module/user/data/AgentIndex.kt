/*
 * Agent dashboard figures from agentIndex; stage and rewards default to null and an empty array.
 */
package com.ellabex.superfarm.module.user.data

class AgentIndex(
        val todayProfit: String,
        val todayNewMemberCount: Int,
        val monthProfit: String,
        val monthNewMemberCount: Int,
        val historyProfit: String,
        val memberCount: Int,
        val stage: ProfitStage? = null,
        val rewards: Array<Reward> = arrayOf()
)
