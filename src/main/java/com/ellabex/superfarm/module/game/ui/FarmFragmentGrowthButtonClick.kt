/*
 * Opens the growth dialog on click. When the dialog fires its action, a growth request is sent and
 * the advert scene it returns is played. The fragment updates only after that advert completes.
 */
package com.ellabex.superfarm.module.game.ui

import android.view.View
import com.ellabex.superfarm.module.game.api.GameService
import com.ellabex.superfarm.module.game.ui.dialog.GrowthDialog
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

internal class FarmFragmentGrowthButtonClick constructor(
    private val fragment: FarmFragment,
): (View) -> Unit {

    override fun invoke(view: View) {
        GrowthDialog(fragment.requireActivity()) {
            API.get<GameService>().growth()
                .asResult(fragment) {
                    // Animation, refresh and polling run only inside the completion callback
                    // passed to playAdvert, in that order.
                    fragment.playAdvert(it.scene) {
                        fragment.animGrowth()
                        fragment.refresh()
                        fragment.polling()
                    }
                }
        }.show()
    }
}
