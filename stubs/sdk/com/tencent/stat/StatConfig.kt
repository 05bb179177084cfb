// Stand-in for Tencent MTA analytics' StatConfig (com.tencent.stat), which no registry here serves: the stand-in
// sends no analytics, so its settings have nothing to change.
package com.tencent.stat

import android.content.Context

object StatConfig {
    fun setDebugEnable(enable: Boolean) {}
    fun setInstallChannel(context: Context, channel: String) {}
    fun setAutoExceptionCaught(enable: Boolean) {}
    fun setCustomUserId(context: Context, userId: String?) {}
}
