/*
 * Log record of four nullable fields; none has a default, so callers pass all.
 */
package me.dradalin.framework.data

data class Log(
        val id: Int?,
        val title: String?,
        val value: String?,
        val time: String?
)
