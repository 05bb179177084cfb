/*
 * Runs the first step of changing the phone number. It shows the current phone and sends a
 * verification SMS to it. Once exactly four characters are typed, it checks the code with the
 * server. A passing check returns a credential, which is handed in the extras to the
 * "user/bind/phone" route, started with request code 10000. When that screen returns result 10000,
 * this activity finishes too.
 */
package com.ellabex.superfarm.module.user.ui.user

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.SCENE_MODIFY_PHONE
import com.ellabex.superfarm.module.user.api.SCENE_VERIFY_PHONE
import com.ellabex.superfarm.module.user.api.SmsService
import com.ellabex.superfarm.module.user.api.UserService

import ezy.arch.router.Router
import ezy.handy.extension.toast
import ezy.handy.utility.SoftInput
import ezy.ui.extension.click
import ezy.ui.extension.stringValue
import ezy.ui.systemui.SystemUI

import kotlinx.android.synthetic.main.activity_edit_phone.*

import me.dradalin.framework.UserData
import me.dradalin.framework.extenstion.countdownCode
import me.dradalin.framework.extenstion.setHint
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.network.error
import me.dradalin.framework.ui.ArchActivity

import retrofit2.HttpException

/**
 * 修改手机
 */
@SuppressLint("SetTextI18n")
class EditPhoneActivity : ArchActivity(R.layout.activity_edit_phone) {

    /**
     * Server-issued value from a successful code check. It stays empty until then and is also sent
     * with the SMS request for a new number.
     */
    private var credential: String = ""
    override fun onSetupUI() {
        SystemUI.statusBar(this)
            .color(Color.WHITE)
            .dark(true)
        toolbar.navigationAsBackButton(this)
        edt_phone.text = UserData.value.phone
        // Requesting the SMS and focusing the keyboard on the code field happen together. The
        // keyboard opens whether or not the request later succeeds.
        btn_send.click {
            requestSendCodeForOldPhone()
            SoftInput.show(edt_code)
        }
        edt_code.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // An empty field falls back to the default typeface. Any text switches to the bold
                // asset font, which is loaded again on every edit.
                if (s.isEmpty()) {
                    //清空字体
                    edt_code.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    //设置字体
                    edt_code.typeface = Typeface.createFromAsset(assets, "fonts/din_bold.otf")
                }
                // The check fires each time the text becomes exactly four characters. For example,
                // typing "1234" triggers it and a fifth character does not, but deleting back to
                // four characters triggers it again.
                if (verifyCode())
                    checkCodeOld(edt_code.stringValue())

            }
        })
        sendStatus(btn_send, true)
        edt_code.setHint("请输入验证码", 16)
        //先清空字体
        edt_code.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

    }

    private fun requestSendCodeForOldPhone() {
        API.get<SmsService>().verify(SCENE_VERIFY_PHONE)
            .asResult(this) {
                // The countdown on the send button starts only after the server accepts the SMS
                // request.
                countdownCode(btn_send)
            }
    }

    private fun checkCodeOld(code: String) {
        API.get<UserService>().phoneVerify(code)
            .asResult(this, onFailure = {
                // A refused code shows the server's reason.
                (it as? HttpException)?.response()?.error()?.message?.let { toast(it) }
            }) {
                // Stored before routing so the credential is both kept here and passed on under
                // the "credential" key.
                credential = it.data
                val bundle = Bundle()
                bundle.putString("credential", credential)
                // Request code 10000 is the value onActivityResult checks to decide whether to
                // close.
                Router.of("user/bind/phone").extras(bundle).requestCode(10000)
                    .go(this)
            }
    }

    /**
     * 校验手机号
     */
    private fun verify(): Boolean {
        val phone = edt_phone.stringValue()
        // Counts characters only, so any non-blank 11-character string passes.
        return phone.isNotBlank() && phone.length == 11
    }

    /**
     * 校验验证码
     */
    private fun verifyCode(): Boolean {
        val code = edt_code.stringValue()
        return code.isNotBlank() && code.length == 4
    }

    private fun checkPhone() {
    }

    /**
     * 发送按钮状态
     */
    private fun sendStatus(send: TextView, enable: Boolean) {
        // Enabled buttons get the framework's white text colour and disabled ones get the hint
        // colour.
        send.isEnabled = enable
        if (enable) {
            send.setTextColor(ResourcesCompat.getColor(resources, me.dradalin.framework.R.color.textWhite, theme))
        } else {
            send.setTextColor(ResourcesCompat.getColor(resources, me.dradalin.framework.R.color.textHint, theme))
        }
    }

    /**
     * 发送验证码
     */
    private fun requestSendCodeForNewPhone(phone: String) {
        // Passes the credential from the earlier code check together with the new number.
        API.get<SmsService>().send(phone, SCENE_MODIFY_PHONE, credential)
            .asResult(this) {
            }
    }


    /**
     * 修改手机号
     */
    private fun modifyPhone(phone: String, code: String) {
        API.get<UserService>().phoneModify(phone, code).asResult(this, onFailure = {
        }) {
            toast("更换手机号成功")
        }
    }

    override fun onDestroy() {
        // Hides the keyboard from the window's root view so it does not stay open after this
        // screen is gone.
        SoftInput.hide(this.window.decorView)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 10000. A plain back press returns RESULT_CANCELED (0), which leaves
        // this screen open.
        if (requestCode == 10000 && resultCode == 10000) {
            finish()
        }
    }
}
