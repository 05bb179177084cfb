/*
 * Hashes bytes with MD5 and converts bytes to and from lower-case hex text.
 */
package ezy.handy.extension

import java.security.MessageDigest

val ByteArray.md5: ByteArray
    get() = MessageDigest.getInstance("MD5").digest(this)

/** Lower-case hex text of the bytes. */
val ByteArray.hex: String
    get() = joinToString("") { "%02x".format(it) }

/**
 * Each pair of characters makes one byte, so "0aff" gives 10 and -1.
 */
fun String.decodeHex(): ByteArray = ByteArray(length / 2) { substring(it * 2, it * 2 + 2).toInt(16).toByte() }
