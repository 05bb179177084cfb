package com.ellabex.superfarm.module.main.data

/**
 * 后端返回的初始化数据
 */
data class InitData(
    val useRobot: Boolean?,
    val h5host: String?,
    val resourceUrl: String?,
    val howToPlayUrl: String?,
    val auditSwitch: Int,
    /** 隐私开关 */
    val privacySwitch: Int?,
    /** 闪屏广告类型 */
    val splashAdvertType:Int = 0
)
