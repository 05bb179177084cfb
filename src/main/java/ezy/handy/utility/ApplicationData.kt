package ezy.handy.utility

import android.content.Context

object ApplicationData {

    /** Deletes everything in the app's internal and external cache directories. */
    fun cleanAllCache(context: Context) {
        // externalCacheDir can be null. The directories themselves stay; only their contents go.
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
