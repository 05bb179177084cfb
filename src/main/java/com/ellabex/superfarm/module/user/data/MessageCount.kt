/*
 * Wraps a single message count, which defaults to zero when omitted.
 */
package com.ellabex.superfarm.module.user.data

class MessageCount(
    val count: Int = 0
)
