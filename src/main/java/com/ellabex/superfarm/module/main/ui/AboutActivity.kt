/*
 * Shows the about screen with a white status bar and dark icons, a toolbar that acts as a back
 * button, and the app version. Tapping the version calls Beta.checkUpgrade(), and the agreement
 * button opens an H5 page.
 */
package com.ellabex.superfarm.module.main.ui

import android.graphics.Color
import com.tencent.bugly.beta.Beta
import com.ellabex.superfarm.module.main.R
import ezy.ui.extension.click
import ezy.ui.systemui.SystemUI
import kotlinx.android.synthetic.main.activity_about.*
import me.dradalin.framework.Env
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.extenstion.view.routeForH5
import me.dradalin.framework.ui.ArchActivity

class AboutActivity : ArchActivity(R.layout.activity_about) {
    override fun onLoadData(isRefresh: Boolean) {}

    override fun onSetupUI() {
        SystemUI.statusBar(this).apply {
            color(Color.WHITE)
            dark(true)
        }
        toolbar.navigationAsBackButton(this)

        btn_version.text = "v${Env.versionName}"
        btn_version.click {
            Beta.checkUpgrade()
        }
        // The t parameter is the time in milliseconds when the screen is set up, so each opening
        // of this screen gives a different URL.
        btn_agreement.routeForH5("pages/protocol.html?t=${System.currentTimeMillis()}")
    }
}
