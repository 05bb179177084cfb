package ezy.extension

import java.util.Locale

/** Formats a remaining time in milliseconds as "HH:mm:ss". */
fun Long.formatCountdown(): String {
    val seconds = this / 1000
    // Hours are not wrapped at 24, and leftover milliseconds are dropped: 90061000 ms gives
    // "25:01:01".
    return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
}
