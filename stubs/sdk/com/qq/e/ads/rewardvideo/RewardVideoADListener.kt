// Stand-in for the GDT / YLH (Tencent) ad SDK's RewardVideoADListener (com.qq.e.ads.rewardvideo), implemented by the app.
package com.qq.e.ads.rewardvideo

import com.qq.e.comm.util.AdError

interface RewardVideoADListener {
    fun onADLoad()
    fun onVideoCached()
    fun onADShow()
    fun onADExpose()
    fun onReward()
    fun onADClick()
    fun onVideoComplete()
    fun onADClose()
    fun onError(error: AdError)
}
