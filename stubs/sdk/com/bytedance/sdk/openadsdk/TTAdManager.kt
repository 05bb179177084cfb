// Stand-in for the Pangle ad SDK's TTAdManager (com.bytedance.sdk.openadsdk).
package com.bytedance.sdk.openadsdk

import android.content.Context

object TTAdManager {
    /** The stand-in needs no permissions, so it asks for none. */
    fun requestPermissionIfNecessary(context: Context) {}

    fun createAdNative(context: Context) = TTAdNative(context)
}
