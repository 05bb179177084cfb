/*
 * Runs a Weixin login screen that shows a non-cancelable agreement and privacy dialog at every
 * setup until the user accepts it. Login authorizes with Weixin, sends the result to AuthService
 * and opens main on success, while a UserData observer closes the screen on authorization. Back
 * exits only on a quick second press.
 */
package com.ellabex.superfarm.module.main.ui.login

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.lifecycle.Observer
import ezy.handy.extension.dialog
import ezy.handy.extension.toast
import ezy.handy.preference.PreferenceBoolean
import ezy.handy.sdk3rd.AuthorizeSdk
import ezy.handy.span.Spans
import ezy.ui.extension.click
import ezy.ui.systemui.SystemUI
import me.dradalin.framework.ConfigData
import me.dradalin.framework.UserData
import me.dradalin.framework.advert.TTAd
import me.dradalin.framework.data.UserInfo
import me.dradalin.framework.extenstion.logE
import me.dradalin.framework.extenstion.exitApp
import me.dradalin.framework.extenstion.view.routeForH5
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResponse
import me.dradalin.framework.network.error
import me.dradalin.framework.ui.ArchActivity
import me.dradalin.framework.ui.dialog.AcknowledgeDialog
import me.dradalin.framework.util.LinkStyle
import com.ellabex.superfarm.module.main.R
import com.ellabex.superfarm.module.main.api.AuthService
import ezy.arch.router.Router
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : ArchActivity(R.layout.activity_login) {

    // Persisted through PreferenceBoolean, so the consent dialog stops appearing after the user
    // agrees once.
    private var isAgreedPrivacy by PreferenceBoolean()

    override fun onSetupUI() {
        SystemUI.statusBar(this).apply {
            dark(true)
            translucent()
        }
        if (!isAgreedPrivacy) {
            // The t parameter carries the current time, so each build of these URLs differs.
            val protocol = "${ConfigData.h5Url}pages/protocol.html?t=${System.currentTimeMillis()}"
            val privacy = "${ConfigData.h5Url}pages/privacy.html?t=${System.currentTimeMillis()}"
            val spanned = Spans.paragraph()
                .add(Spans.font("你可以阅读"))
                .add(Spans.font("《用户协议》").addStyle(LinkStyle(protocol)))
                .add(Spans.font("和"))
                .add(Spans.font("《隐私政策》").addStyle(LinkStyle(privacy)))
                .add(Spans.font("了解详细信息。如你同意，请点击“同意”开始接受我们的服务。"))
                .build()
            // Not cancelable, so the dialog closes only through agree, which sets the flag, or
            // decline, which exits the app.
            dialog(spanned, "用户协议和隐私政策").setCancelable(false)
                .setPositiveButton("同意") { _, _ -> isAgreedPrivacy = true }
                .setNegativeButton("暂不使用") { _, _ -> exitApp() }
                .show()
                .findViewById<TextView>(android.R.id.message)?.apply {
                    // Without LinkMovementMethod the link spans in the message would show but not
                    // respond to taps.
                    movementMethod = LinkMovementMethod.getInstance()
                }
        }
        iv_protocol.isSelected = true
        iv_protocol.click { iv_protocol.isSelected = !iv_protocol.isSelected }
        btn_login.click(2000) {
            // Login proceeds only while the agreement box is selected; it starts selected, so an
            // untouched box allows login.
            if (iv_protocol.isSelected) {
                login()
            }
        }
        txt_other_login.click {
            Router.of("login/phone").go(it.context)
        }
        txt_protocol.routeForH5("pages/protocol.html?t=${System.currentTimeMillis()}")
        txt_privacy.routeForH5("pages/privacy.html?t=${System.currentTimeMillis()}")
        TTAd.requestPermission(this)
        // Closes this screen once UserData reports authorization, whichever path set it.
        UserData.observe(this, Observer<UserInfo> {
            if (UserData.isAuthorized) {
                finish()
            }
        })
    }

    private fun login() {
        AuthorizeSdk.authorize(this, "weixin") {
            logE("code received")
            API.get<AuthService>().loginByWeixin(it).asResponse(this, true) {
                when {
                    it.isSuccessful -> {
                        Router.of("main").flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this)
                        finish()
                    }
                    // Only 400 shows the server's error message; other non-success codes match no
                    // branch here.
                    it.code() == 400 -> it.error()?.message?.let { AcknowledgeDialog(this, it, imageResId = R.mipmap.ic_server_error, actionText = "确定").show() }
                }
            }
        }
    }

    // Starts at 0, so the first back press is never within 4000 ms and only toasts.
    private var mLastClickTime = 0L
    override fun onBackPressed() {
        if (isFastClick()) {
            exitApp()
        } else {
            toast("再按一次退出程序！")
        }
    }

    // True when pressed again within 4 seconds of the last recorded press
    private fun isFastClick(): Boolean {
        val currentClickTime = System.currentTimeMillis()
        // Example: presses at 10000 and 13000 differ by 3000, so the second exits; at 15000 the
        // gap is 5000, the time is stored and the toast repeats.
        if (currentClickTime - mLastClickTime < 4000) {
            return true
        }
        mLastClickTime = currentClickTime
        return false
    }
}
