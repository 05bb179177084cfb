// Stand-in for the Pangle ad SDK's AdSlot (com.bytedance.sdk.openadsdk): an ad request's settings.
package com.bytedance.sdk.openadsdk

/** Keeps only the express width, which sizes the stand-in banner; the other settings are accepted and dropped. */
class AdSlot private constructor(internal val expressViewWidth: Float) {
    class Builder {
        private var expressViewWidth = 0f

        fun setCodeId(codeId: String) = this
        fun setSupportDeepLink(support: Boolean) = this
        fun setImageAcceptedSize(width: Int, height: Int) = this
        fun setUserID(userId: String?) = this
        fun setOrientation(orientation: Int) = this
        fun setMediaExtra(extra: String) = this
        fun setExpressViewAcceptedSize(width: Float, height: Float) = apply { expressViewWidth = width }
        fun setAdCount(count: Int) = this
        fun build() = AdSlot(expressViewWidth)
    }
}
