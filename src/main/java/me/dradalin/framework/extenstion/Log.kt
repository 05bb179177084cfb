/*
 * Logs at error level under one fixed tag, either as a function or on a String.
 */
package me.dradalin.framework.extenstion

import android.util.Log

fun logE(message: String) {
    Log.e("dradalin", message)
}

@JvmName("logESelf")
fun String.logE() = logE(this)
