// Stand-in for the GDT / YLH (Tencent) ad SDK's UnifiedBannerADListener (com.qq.e.ads.banner2), implemented by the app.
package com.qq.e.ads.banner2

import com.qq.e.comm.util.AdError

interface UnifiedBannerADListener {
    fun onADCloseOverlay()
    fun onADExposure()
    fun onADClosed()
    fun onADLeftApplication()
    fun onADOpenOverlay()
    fun onADReceive()
    fun onNoAD(error: AdError)
    fun onADClicked()
}
