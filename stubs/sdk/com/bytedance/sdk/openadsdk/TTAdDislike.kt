// Stand-in for the Pangle ad SDK's TTAdDislike (com.bytedance.sdk.openadsdk): only its callback interface is used.
package com.bytedance.sdk.openadsdk

interface TTAdDislike {
    interface DislikeInteractionCallback {
        fun onCancel()
        fun onSelected(position: Int, value: String)
        fun onRefuse()
    }
}
