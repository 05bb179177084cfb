// Stand-in for Tencent MTA analytics' StatCrashReporter (com.tencent.stat): the stand-in reports no crashes.
package com.tencent.stat

import android.content.Context

class StatCrashReporter private constructor() {
    fun setEnableInstantReporting(enable: Boolean) {}
    fun setJavaCrashHandlerStatus(enable: Boolean) {}
    fun setJniNativeCrashStatus(enable: Boolean) {}

    companion object {
        private val instance = StatCrashReporter()

        fun getStatCrashReporter(context: Context) = instance
    }
}
