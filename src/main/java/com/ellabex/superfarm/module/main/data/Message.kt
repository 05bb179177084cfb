package com.ellabex.superfarm.module.main.data

/**
 * read is true once the message has been opened.
 */
data class Message(
    val id: Long, // 消息ID
    val title: String, // 消息标题
    val startTime: String, // 开始时间
    val read: Boolean // 是否已读（true是已读，false未读）
)
