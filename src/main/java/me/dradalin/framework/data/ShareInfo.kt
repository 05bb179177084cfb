/*
 * Share details as five non-null strings, none defaulted, so all are required.
 */
package me.dradalin.framework.data

data class ShareInfo(
        val qrCode: String,
        val title: String,
        val desc: String,
        val desc2: String,
        val avatar: String
)
