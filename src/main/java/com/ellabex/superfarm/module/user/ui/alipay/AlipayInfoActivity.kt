/*
 * Shows the bound Alipay account. Setup styles the status bar and toolbar and subscribes to
 * EditAlipayEvent. Data loading fetches the account info and adds it as a text view under the
 * toolbar.
 */
package com.ellabex.superfarm.module.user.ui.alipay

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.AlipayService
import com.ellabex.superfarm.module.user.data.EditAlipayEvent
import ezy.arch.livebus.LiveBus
import ezy.handy.extension.dp
import ezy.ui.systemui.SystemUI
import ezy.ui.widget.CenteredTitleBar
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity

/**
 * 查看支付宝的信息
 */
class AlipayInfoActivity : ArchActivity(R.layout.activity_alipay_info) {

    override fun onSetupUI() {
        SystemUI.statusBar(this).apply {
            translucent()
            dark(true)
            fits(findViewById<CenteredTitleBar>(R.id.toolbar))
        }
        findViewById<Toolbar>(R.id.toolbar).navigationAsBackButton(this)

        // Any EditAlipayEvent closes this screen. AliAuth posts one whenever an account is bound
        // or replaced, and after an edit it also opens a fresh info page.
        LiveBus.with(EditAlipayEvent::class.java).observe(this, Observer {
            finish()
        })
    }

    override fun onLoadData(isRefresh: Boolean) {
        // The bound account is shown as plain text below the toolbar.
        API.get<AlipayService>().info().asResult(this) {
            // The view is built in code and added to the toolbar's parent, so the layout needs no
            // placeholder for the account text.
            val text = TextView(this)
            text.setPadding(dp(16f), dp(16f), dp(16f), dp(16f))
            text.text = "支付宝账号：${it.nickname}\nID：${it.id}\n城市：${it.city}"
            (findViewById<View>(R.id.toolbar).parent as ViewGroup).addView(text)
        }
    }

}
