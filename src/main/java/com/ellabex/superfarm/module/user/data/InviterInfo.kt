package com.ellabex.superfarm.module.user.data

/**
 * 上级信息
 */
class InviterInfo(
    val isInvite: Boolean = false,
    val qq: String? = null,
    val wx: String? = null,
    val avatar: String? = null,
    val nickname: String? = null,
    val isIdentified: Boolean = false,
    val date: String? = null
)
