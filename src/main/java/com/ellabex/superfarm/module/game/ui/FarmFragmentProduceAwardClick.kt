/*
 * Claims the reward shown in one reward slot: a click sends the slot item's logId to the server,
 * and the answer goes to ProduceAwardHandler along with this click object.
 */
package com.ellabex.superfarm.module.game.ui

import android.view.View
import com.ellabex.superfarm.module.game.api.GameService
import com.ellabex.superfarm.module.game.ui.widget.FarmGoldRewardView
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

// 点击领取金币奖励
internal class FarmFragmentProduceAwardClick(val fragment: FarmFragment, val view: FarmGoldRewardView) : (View) -> Unit {

    override fun invoke(clicked: View) {
        API.get<GameService>().goldAward(view.item.logId)
            .asResult(fragment, onResult = ProduceAwardHandler(this))
    }
}
