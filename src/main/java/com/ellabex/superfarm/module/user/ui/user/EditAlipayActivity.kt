/*
 * Binds a new Alipay account to the user by SMS check: the user requests a code for the typed
 * phone number, then types it into the code field. Once the code field holds exactly four
 * non-blank characters, the text watcher sends it to AlipayService.verify, and a successful reply
 * hands its data to AliAuth.start. The code field swaps between the default and a bundled bold
 * font depending on whether it is empty.
 */
package com.ellabex.superfarm.module.user.ui.user

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.AlipayService
import com.ellabex.superfarm.module.user.api.SCENE_MODIFY_ALIPAY
import com.ellabex.superfarm.module.user.api.SmsService
import com.ellabex.superfarm.module.user.ui.alipay.AliAuth
import ezy.handy.extension.toast
import ezy.handy.utility.SoftInput
import ezy.ui.extension.click
import ezy.ui.extension.stringValue
import ezy.ui.systemui.SystemUI
import kotlinx.android.synthetic.main.activity_edit_alipay.*
import me.dradalin.framework.extenstion.countdownCode
import me.dradalin.framework.extenstion.setHint
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.network.error
import me.dradalin.framework.ui.ArchActivity

import retrofit2.HttpException

class EditAlipayActivity : ArchActivity(R.layout.activity_edit_alipay) {

    override fun onSetupUI() {
        SystemUI.statusBar(this).apply {
            color(Color.WHITE)
            dark(true)
        }
        toolbar.navigationAsBackButton(this)

        // The keyboard is opened on the code field right after the request is issued, before the
        // server replies.
        btn_send.click {
            requestSendCode(edt_phone.stringValue())
            SoftInput.show(edt_code)
        }
        edt_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // An empty field falls back to the default typeface so the hint is not drawn in
                // the bold asset font.
                if (editable.isEmpty()) {
                    edt_code.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    edt_code.typeface = Typeface.createFromAsset(assets, "fonts/din_bold.otf")
                }
                // Verification runs on every edit that leaves four characters, so deleting one
                // digit and retyping it sends the code again.
                if (verifyCode()) {
                    verifyCode(edt_code.stringValue())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        edt_code.setHint("请输入验证码", fontSize = 16)
        // Matches the empty-field branch of the watcher, since no text change has happened yet to
        // set the typeface.
        edt_code.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    private fun requestSendCode(phone: String) {
        API.get<SmsService>()
            .send(phone = phone, scene = SCENE_MODIFY_ALIPAY)
            .asResult(this) {
                toast("短信已发送至 +86 $phone")
                // The countdown on btn_send starts only after a successful send, not when the
                // button is tapped.
                countdownCode(btn_send)
            }
    }

    private fun sendStatus(send: TextView, enable: Boolean) {
        send.isEnabled = enable
        if (enable) {
            send.setTextColor(ResourcesCompat.getColor(resources, me.dradalin.framework.R.color.textWhite, theme))
        } else {
            send.setTextColor(ResourcesCompat.getColor(resources, me.dradalin.framework.R.color.textHint, theme))
        }
    }

    private fun verify(): Boolean {
        val phone = edt_phone.stringValue()
        if (phone.isNullOrBlank() || phone.length != 11) {
            return false
        }
        return true
    }

    private fun verifyCode(): Boolean {
        val code = edt_code.stringValue()
        // Accepts only a length of 4: "123" and "12345" give false, "1234" gives true.
        if (code.isNullOrBlank() || code.length != 4) {
            return false
        }
        return true
    }

    /**
     * Same name as the Boolean check above; this overload with a String argument performs the
     * network call.
     */
    private fun verifyCode(code: String) {
        API.get<AlipayService>()
            .verify(code)
            .asResult(this, onFailure = { (it as? HttpException)?.response()?.error()?.message?.let { toast(it) } }) {
                AliAuth.start(this, it.data)
            }
    }
}
