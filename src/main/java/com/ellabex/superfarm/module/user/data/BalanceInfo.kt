package com.ellabex.superfarm.module.user.data

/**
 * 用户余额
 */
data class BalanceInfo(val balance: Double)
