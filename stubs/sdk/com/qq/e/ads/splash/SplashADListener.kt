// Stand-in for the GDT / YLH (Tencent) ad SDK's SplashADListener (com.qq.e.ads.splash), implemented by the app.
package com.qq.e.ads.splash

import com.qq.e.comm.util.AdError

interface SplashADListener {
    fun onADExposure()
    fun onADDismissed()
    fun onADPresent()
    fun onADLoaded(expireTimestamp: Long)
    fun onNoAD(error: AdError)
    fun onADClicked()
    fun onADTick(millisUntilFinished: Long)
}
