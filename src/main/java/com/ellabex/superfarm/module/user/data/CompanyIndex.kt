/*
 * Groups team and earnings summary figures; every field except memberCount is nullable, so callers
 * must handle absent values.
 */
package com.ellabex.superfarm.module.user.data

/**
 * As a plain class rather than a data class, it compares by reference and gets no generated copy
 * or toString.
 */
class CompanyIndex(
        val memberCount: Int,
        val newMemberAvatars: Array<String>?,
        val todayDirectProfit: String?,
        val todayProfit: String?,
        val todaySpreadProfit: String?,
        val stage: ProfitStage?,
        val agent: Agent?,
        val h5Rule: String?,
        val inviter: Inviter?,
        val rewards: Array<Reward>?,
        val historyProfit: String?,
        val monthProfit: String?,
        /**
         * 今日新增成员数量
         */
        val todayNewMemberCount: Int?,
        /**
         * 当月新增成员数量
         */
        val monthNewMemberCount: Int?,
        /**
         * 上级合伙人
         */
        val upperAgent: Inviter?,
        /**
         * 未激活数量
         */
        val inactivateText: String?,
        /**
         * 已激活数量
         */
        val activeUsersText: String?
)
