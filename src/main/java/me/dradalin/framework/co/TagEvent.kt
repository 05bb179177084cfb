package me.dradalin.framework.co

/**
 * 标签，依据标签来执行
 */
data class TagEvent(val tag: String)
