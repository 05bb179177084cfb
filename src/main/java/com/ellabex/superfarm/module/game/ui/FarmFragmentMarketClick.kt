/*
 * On click, requests the market index from the game service and opens a market dialog that shows
 * the returned data.
 */
package com.ellabex.superfarm.module.game.ui

import android.view.View
import com.ellabex.superfarm.module.game.api.GameService
import com.ellabex.superfarm.module.game.ui.dialog.MarketDialog
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

internal class FarmFragmentMarketClick(
    private val fragment: FarmFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        API.get<GameService>().marketIndex()
            .asResult(fragment) {
                // Each click sends a fresh request and builds a new dialog. requireActivity throws
                // if the fragment is no longer attached.
                MarketDialog(fragment.requireActivity(), it).show()
            }
    }
}
