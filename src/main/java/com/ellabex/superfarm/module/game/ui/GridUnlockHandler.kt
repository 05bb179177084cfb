/*
 * Acts on a grid unlock response by its type. Type 1 starts sharing, and type 3 plays an advert
 * and refreshes this grid afterwards. Any other type does nothing.
 */
package com.ellabex.superfarm.module.game.ui

import com.ellabex.superfarm.module.game.data.FarmUnlockGrid

// 解锁位点通知处理
internal class GridUnlockHandler(private val fragment: FarmFragment, private val gridId: Int) : (FarmUnlockGrid) -> Unit {

    override fun invoke(result: FarmUnlockGrid) {
        when (result.type) {
            // 分享解锁
            1 -> fragment.share()
            // 看广告解锁
            3 -> fragment.playAdvert(result.scene) { fragment.refreshGrid(gridId) }
        }
    }
}
