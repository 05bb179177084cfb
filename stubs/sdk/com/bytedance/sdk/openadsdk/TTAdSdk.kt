// Stand-in for the Pangle ad SDK's entry point TTAdSdk (com.bytedance.sdk.openadsdk).
package com.bytedance.sdk.openadsdk

import android.content.Context

object TTAdSdk {
    /** Nothing to set up: the stand-in serves its ads locally. */
    fun init(context: Context, config: TTAdConfig) {}

    fun getAdManager() = TTAdManager
}
