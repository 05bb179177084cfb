/*
 * Handles a click on a gold reward view. It claims the reward for the view's item log id through
 * the game service, shows a dialog with the credited amount in red, and then refreshes the
 * fragment.
 */
package com.ellabex.superfarm.module.game.ui

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import com.ellabex.superfarm.module.game.api.GameService
import com.ellabex.superfarm.module.game.ui.widget.FarmGoldRewardView
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

internal class FarmFragmentGoldAwardClick(
    private val view: FarmGoldRewardView,
    private val fragment: FarmFragment
) : (View) -> Unit {
    override fun invoke(clicked: View) {
        API.get<GameService>().goldAward(view.item.logId)
            .asResult(fragment) {
                AlertDialog.Builder(fragment.requireActivity())
                    .setMessage(buildSpannedString { append("领取成功\n实际可提现余额增加了"); color(Color.RED) { append((it.amount.toFloat() * 0.95f).toInt().toString()) } })
                    .setPositiveButton("确定", null)
                    .show()
                // AlertDialog.show does not block, so the refresh starts while the dialog is still
                // open.
                fragment.refresh()
            }
    }
}
