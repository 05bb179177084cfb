/*
 * Groups constants for advert reporting: event names, load result codes and splash outcome labels.
 */
package me.dradalin.framework.advert

object Advert {
    const val EVENT_DOWNLOADED = "download_at"
    const val EVENT_INSTALLED = 4
    const val EVENT_CLICKED = "clicked_at"
    const val EVENT_CLOSE = "closed_at"
    const val EVENT_REWARD = 5

    const val RESULT_OK = "ok"
    const val RESULT_FAILED = "failed"
    const val RESULT_UNFILLED = "unfilled"
    const val RESULT_UNKNOWN = "unknown"
    const val RESULT_ERROR = "error"

    /**
     * SPLASH_ERROR has the same text as RESULT_ERROR, so the two can't be told apart by value
     * alone.
     */
    const val SPLASH_SKIP = "skip"
    const val SPLASH_CLICKED = "clicked"
    const val SPLASH_ERROR = "error"
}
