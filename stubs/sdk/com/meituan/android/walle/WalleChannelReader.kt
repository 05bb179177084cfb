// Stand-in for Walle's WalleChannelReader (com.meituan.android.walle), which no registry here serves: no channel is
// written into this build, so the reader hands back the default.
package com.meituan.android.walle

import android.content.Context

object WalleChannelReader {
    fun getChannel(context: Context, defaultChannel: String): String? = defaultChannel
}
