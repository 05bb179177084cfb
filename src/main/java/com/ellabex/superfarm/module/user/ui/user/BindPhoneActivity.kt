/*
 * Screen that binds a phone number to the account, or replaces it when a credential extra is
 * passed in. Editing the phone field enables the send button once the number has 11 characters,
 * and tapping it requests an SMS code for the bind or modify scene. When the code field reaches 4
 * characters and the phone is valid, the bind or modify request fires by itself. On success the
 * shared UserData gets the new phone and the screen closes, with result code 10000 in modify mode.
 */
package com.ellabex.superfarm.module.user.ui.user

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.SCENE_BIND_PHONE
import com.ellabex.superfarm.module.user.api.SCENE_MODIFY_PHONE
import com.ellabex.superfarm.module.user.api.SmsService
import com.ellabex.superfarm.module.user.api.UserService

import ezy.handy.extension.dialog
import ezy.handy.extension.toast
import ezy.handy.utility.SoftInput
import ezy.ui.extension.stringValue
import ezy.ui.extension.click
import ezy.ui.systemui.SystemUI

import kotlinx.android.synthetic.main.activity_bind_phone.*

import me.dradalin.framework.UserData
import me.dradalin.framework.extenstion.countdownCode
import me.dradalin.framework.extenstion.setHint
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity

class BindPhoneActivity : ArchActivity(R.layout.activity_bind_phone) {

    /**
     * Empty means bind mode; a non-empty value switches sending, submitting and back handling to
     * the modify flow.
     */
    private var credential: String = ""

    override fun onSetupUI() {

        with(SystemUI.statusBar(this)) {
            color(Color.WHITE)
            dark(true)
        }

        toolbar.navigationAsBackButton(this)

        edt_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The bundled bold font is used only while there is text, so the hint keeps the
                // default face.
                edt_phone.typeface = if (s.isEmpty()) Typeface.defaultFromStyle(Typeface.NORMAL) else Typeface.createFromAsset(assets, "fonts/din_bold.otf")
                // Runs on every edit, so deleting one digit from an 11-digit number greys the
                // button out again.
                sendStatus(btn_send, verify())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The credential is read when the click happens, so the value taken from the intent
        // further down is the one used.
        btn_send.click {

            //发送短信
            if (credential.isEmpty()) {
                requestSendCode(edt_phone.stringValue())
            } else {
                requestSendCodeForNewPhone(edt_phone.stringValue())
            }

            //展开键盘
            SoftInput.show(edt_code)

        }

        edt_code.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                edt_code.typeface = if (s.isEmpty()) Typeface.defaultFromStyle(Typeface.NORMAL) else Typeface.createFromAsset(assets, "fonts/din_bold.otf")

                // Submission is driven by typing, not a button: entering the 4th digit with an
                // 11-character phone sends the request, and any later edit that keeps both lengths
                // valid sends it again.
                if (verifyCode() && verify()) {
                    //绑定或修改手机号码
                    if (credential.isEmpty()) {
                        bindPhone(edt_phone.stringValue(), edt_code.stringValue())
                    } else {
                        modifyPhone(edt_phone.stringValue(), edt_code.stringValue())
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Set after the listeners are attached; they read it only when they run, by which time it
        // holds the intent value.
        credential = intent.getStringExtra("credential") ?: ""

        edt_phone.setHint("请输入手机号", 16)
        edt_code.setHint("请输入验证码", 16)

        edt_phone.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        edt_code.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    private fun verify(): Boolean {
        val phone = edt_phone.stringValue()
        // Accepts any 11-character text that is not all whitespace.
        return phone.isNotBlank() && phone.length == 11
    }

    private fun verifyCode(): Boolean {
        val code = edt_code.stringValue()
        return code.isNotBlank() && code.length == 4
    }

    private fun requestSendCode(phone: String) {
        // The bind scene sends no credential; on success the number is shown with the +86 prefix
        // and the send button starts its countdown.
        API.get(null, SmsService::class.java).send(phone, SCENE_BIND_PHONE).asResult(this) {
            toast("短信已发送至 +86 $phone")
            countdownCode(btn_send)
        }
    }

    private fun bindPhone(phone: String, code: String) {

        // On failure the code is cleared and focused for retyping; clearing fires afterTextChanged
        // with empty text, which fails verifyCode and does not resubmit.
        API.get(null, UserService::class.java).phoneBind(phone, code).asResult(this, onFailure = {
            edt_code.text?.clear()
            edt_code.requestFocus()
        }) {
            toast("绑定成功")
            UserData.postValue(UserData.value.copy(phone = phone))
            SoftInput.hide(edt_code)
            finish()
        }
    }

    private fun requestSendCodeForNewPhone(phone: String) {
        // The modify scene also carries the credential with the new number.
        API.get(null, SmsService::class.java).send(phone, SCENE_MODIFY_PHONE, credential).asResult(this) {
            toast("短信已发送至 +86 $phone")
            countdownCode(btn_send)
        }
    }

    private fun modifyPhone(phone: String, code: String) {
        // On failure the code is cleared and the keyboard reopened on the code field.
        API.get(null, UserService::class.java).phoneModify(phone, code).asResult(this, onFailure = {
            edt_code.text?.clear()
            SoftInput.show(edt_code)
        }) {
            toast("更换手机号成功")
            UserData.postValue(UserData.value.copy(phone = phone))
            SoftInput.hide(edt_code)
            // The same 10000 code is set when the user confirms leaving in onBackPressed.
            setResult(10000)
            finish()
        }
    }

    /**
     * Enabled shows textWhite, disabled shows textHint.
     */
    private fun sendStatus(send: TextView, enable: Boolean) {
        send.isEnabled = enable
        if (enable) {
            send.setTextColor(ResourcesCompat.getColor(resources, me.dradalin.framework.R.color.textWhite, theme))
        } else {
            send.setTextColor(ResourcesCompat.getColor(resources, me.dradalin.framework.R.color.textHint, theme))
        }
    }

    override fun onBackPressed() {

        // In modify mode back asks for confirmation first; confirming hides the keyboard and
        // finishes with 10000, cancelling stays, and the return skips the default back handling.
        if (credential.isNotEmpty()) {
            dialog("放弃更换手机号?", null, 0).setPositiveButton("确定") { _, _ ->
                SoftInput.hide(window.decorView)
                setResult(10000)
                finish()
            }.setNegativeButton("取消", null).show()
            return
        }

        super.onBackPressed()
    }
}
