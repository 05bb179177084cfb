package com.ellabex.superfarm.module.main.ui.login

import android.content.Intent
import ezy.handy.extension.toast
import ezy.ui.extension.click
import ezy.ui.extension.stringValue
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity
import com.ellabex.superfarm.module.main.R
import com.ellabex.superfarm.module.main.api.AuthService
import ezy.arch.router.Router
import kotlinx.android.synthetic.main.activity_login_phone.*

/**
 * Sign-in by phone number and SMS code; the token interceptor keeps the token of the answer.
 */
class LoginPhoneActivity : ArchActivity(R.layout.activity_login_phone) {

    override fun onSetupUI() {
        btn_send.click {
            // An empty number shows a toast and sends nothing.
            val phone = phone() ?: return@click
            API.get<AuthService>().sendCode(phone).asResult(this) {
                toast("短信已发送至 +86 $phone")
            }
        }
        btn_login.click(2000) {
            val phone = phone() ?: return@click
            // The code is sent exactly as typed, even when it is empty.
            API.get<AuthService>().loginByPhone(phone, edt_code.stringValue()).asResult(this, true) {
                // CLEAR_TOP removes the screens above an existing main screen, and then this
                // screen finishes.
                Router.of("main").flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this)
                finish()
            }
        }
    }

    /** The phone number typed, or null after asking for one. */
    private fun phone(): String? = edt_phone.stringValue().ifEmpty { toast("请输入手机号"); null }
}
