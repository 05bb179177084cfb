/*
 * Nullable code and message; only message is var and can be reassigned.
 */
package me.dradalin.framework.data

data class ResponseData(
        val code: Int? = 0,
        var message: String? = ""
)
