/*
 * Plays a rewarded advert described by an AdvertInfo. When the ad reports success, it claims the
 * reward from the game service and passes the result to onReward. The advert type picks the SDK:
 * type 1 goes to TTAd and type 2 goes to YLHAd. Both get the same log id, position id, extra data
 * and result callback.
 */
package com.ellabex.superfarm.module.game.ui

import androidx.appcompat.app.AppCompatActivity
import com.ellabex.superfarm.module.game.api.GameService
import com.ellabex.superfarm.module.game.data.AdvertInfo
import com.ellabex.superfarm.module.game.data.AdvertReward
import me.dradalin.framework.advert.TTAd
import me.dradalin.framework.advert.YLHAd
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

internal class FarmFragmentPlayAdvertCallback(
    private val fragment: FarmFragment,
    private val onReward: (AdvertReward) -> Unit,
) : (AdvertInfo) -> Unit {

    override fun invoke(advert: AdvertInfo) {
        // Only the result "ok" claims the reward, using the same log id that was given to the SDK.
        // "unfilled" and any other string do nothing.
        val callback: (String) -> Unit = { result: String ->
            when (result) {
                "ok" -> API.get<GameService>().collectAdvertReward(advert.logId)
                    .asResult(fragment) { onReward(it) }
                "unfilled" -> {
                }
            }
        }

        (fragment.requireActivity() as AppCompatActivity).apply {
            // For any type other than 1 or 2, no ad is shown, so onReward is never called. The
            // cast above throws if the activity is not an AppCompatActivity.
            if (advert.type == 1) {
                TTAd.showRewardAd(this, advert.logId, advert.positionId, advert.extra, callback)
            } else if (advert.type == 2) {
                YLHAd.showRewardAd(this, advert.logId, advert.positionId, advert.extra, callback)
            }
        }
    }
}
