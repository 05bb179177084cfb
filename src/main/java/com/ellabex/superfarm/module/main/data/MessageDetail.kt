/*
 * Full message returned when one message is read by id, including its content.
 */
package com.ellabex.superfarm.module.main.data

data class MessageDetail(
    val id: Long,
    val title: String,
    val content: String
)
