/*
 * On click, fetches roulette data and shows it in a roulette dialog. The dialog gets a hook that
 * plays adverts through the fragment.
 */
package com.ellabex.superfarm.module.game.ui

import android.view.View
import com.ellabex.superfarm.module.game.api.GameService
import com.ellabex.superfarm.module.game.ui.dialog.RouletteDialog
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

internal class FarmFragmentRouletteClick(
    private val fragment: FarmFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        API.get<GameService>().roulette()
            .asResult(fragment) {
                // The dialog supplies a scene and a completion callback. Both go to playAdvert
                // unchanged, so the dialog decides what follows each advert.
                RouletteDialog(fragment.requireActivity(), it) { scene, onComplete ->
                    fragment.playAdvert(scene, onComplete)
                }.show()
            }
    }
}
