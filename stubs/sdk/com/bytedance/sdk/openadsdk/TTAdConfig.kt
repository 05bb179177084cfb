// Stand-in for the Pangle ad SDK's TTAdConfig (com.bytedance.sdk.openadsdk), which no registry here serves.
package com.bytedance.sdk.openadsdk

/** The stand-in needs none of these settings, so the builder keeps none. */
class TTAdConfig private constructor() {
    class Builder {
        fun appId(appId: String) = this
        fun appName(appName: String) = this
        fun useTextureView(useTextureView: Boolean) = this
        fun titleBarTheme(theme: Int) = this
        fun allowShowNotify(allow: Boolean) = this
        fun allowShowPageWhenScreenLock(allow: Boolean) = this
        fun debug(debug: Boolean) = this
        fun directDownloadNetworkType(vararg types: Int) = this
        fun supportMultiProcess(support: Boolean) = this
        fun build() = TTAdConfig()
    }
}
