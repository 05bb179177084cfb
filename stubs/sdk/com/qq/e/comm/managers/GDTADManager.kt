// Stand-in for the GDT / YLH (Tencent) ad SDK's GDTADManager (com.qq.e.comm.managers), which no registry here serves.
package com.qq.e.comm.managers

import android.content.Context

class GDTADManager private constructor() {
    /** Nothing to set up: the stand-in serves its ads locally. */
    fun initWith(context: Context, appId: String) {}

    companion object {
        private val instance = GDTADManager()

        fun getInstance() = instance
    }
}
