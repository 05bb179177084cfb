/*
 * Builds a share poster from ShareInfo with the "default" template and shows it in a share poster
 * dialog on the current foreground activity.
 */
package com.ellabex.superfarm.module.game.ui

import me.dradalin.framework.Env
import me.dradalin.framework.data.ShareInfo
import me.dradalin.framework.ui.dialog.WXSharePosterDialog
import me.dradalin.framework.util.Posters

internal object FarmFragmentShareAction : (ShareInfo) -> Unit {

    override fun invoke(info: ShareInfo) {
        val data = Posters.make("default", info.avatar, info.title, info.desc, info.desc2, info.qrCode)
        // If there is no foreground activity, the poster is still built but nothing is shown. The
        // empty action ignores the dialog's outcome.
        Env.foregroundActivity?.apply {
            WXSharePosterDialog(this).load(data).showWithAction {}
        }
    }
}
