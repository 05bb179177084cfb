package com.ellabex.superfarm

import android.content.Context
import com.tencent.bugly.crashreport.common.info.AppInfo
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Bugly names the process from /proc/<pid>/cmdline and inits its upgrade module in the app's own process only;
 * Robolectric has no such file (its pid is 0). This gives Bugly the name a device gives: the app's process.
 */
@Implements(AppInfo::class)
class ShadowBuglyAppInfo {
    companion object {
        /**
         * Returns the package name for every pid, which is the name of an app's main process.
         */
        @JvmStatic
        @Implementation
        fun a(context: Context, pid: Int): String = context.packageName
    }
}
