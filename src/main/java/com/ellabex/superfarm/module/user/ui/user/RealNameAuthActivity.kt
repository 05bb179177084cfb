/*
 * Shows real-name authentication status, with a button that routes to "user/alipay". onResume
 * reads UserData's isIdentified flag, and update switches between the in-progress and done
 * layouts, so the view refreshes each time the user comes back to this screen.
 */
package com.ellabex.superfarm.module.user.ui.user

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ellabex.superfarm.module.user.R
import ezy.arch.router.Router
import ezy.ui.extension.click
import ezy.ui.systemui.SystemUI
import ezy.ui.widget.CenteredTitleBar
import me.dradalin.framework.UserData
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.ui.ArchActivity

class RealNameAuthActivity : ArchActivity(R.layout.activity_real_name_auth) {

    override fun onSetupUI() {
        SystemUI.statusBar(this).apply {
            color(Color.WHITE)
            dark(true)
        }
        findViewById<CenteredTitleBar>(R.id.toolbar).navigationAsBackButton(this)

        findViewById<TextView>(R.id.btn_auth).click {
            Router.of("user/alipay").go(this)
        }
    }


    override fun onResume() {
        super.onResume()
        update(UserData.value.isIdentified)
    }

    private fun update(authenticated: Boolean) {
        // Exactly one of the two layouts is visible: true shows lyt_done, and false shows
        // lyt_doing.
        findViewById<LinearLayout>(R.id.lyt_doing).visibility = if(authenticated)View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.lyt_done).visibility = if(authenticated)View.VISIBLE else View.GONE
    }


}
