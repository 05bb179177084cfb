/*
 * On click, fetches the handbook from the game service and shows it in a dialog on the fragment's
 * activity.
 */
package com.ellabex.superfarm.module.game.ui

import android.view.View
import com.ellabex.superfarm.module.game.api.GameService
import com.ellabex.superfarm.module.game.ui.dialog.HandbookDialog
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

internal class FarmFragmentHandbookClick constructor(
    private val fragment: FarmFragment,
) : (View) -> Unit {

    override fun invoke(view: View) {
        API.get<GameService>().handbook()
            .asResult(fragment) {
                // requireActivity throws IllegalStateException if the fragment is detached when
                // the response is handled.
                HandbookDialog(fragment.requireActivity(), it).show()
            }
    }

}
