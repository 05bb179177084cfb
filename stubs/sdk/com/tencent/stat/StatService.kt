// Stand-in for Tencent MTA analytics' StatService (com.tencent.stat): the stand-in records and sends nothing.
package com.tencent.stat

import android.app.Application
import android.content.Context

object StatService {
    fun registerActivityLifecycleCallbacks(app: Application) {}
    fun reportMultiAccount(context: Context, account: StatMultiAccount) {}
}
