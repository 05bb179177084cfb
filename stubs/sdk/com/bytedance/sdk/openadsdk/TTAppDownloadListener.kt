// Stand-in for the Pangle ad SDK's TTAppDownloadListener (com.bytedance.sdk.openadsdk), implemented by the app.
package com.bytedance.sdk.openadsdk

interface TTAppDownloadListener {
    fun onIdle()
    fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String)
    fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String)
    fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String)
    fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String)
    fun onInstalled(fileName: String, appName: String)
}
