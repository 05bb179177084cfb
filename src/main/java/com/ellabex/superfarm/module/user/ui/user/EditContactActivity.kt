/*
 * Lets the user edit the WeChat and QQ contact names shown in their profile. Both fields start
 * from the cached UserData values, and a fresh ContactInfo is then fetched from UserService. Each
 * field's watcher swaps its font and recomputes whether saving is allowed. Saving sends both
 * strings, updates the cached UserData with them and closes the screen.
 */
package com.ellabex.superfarm.module.user.ui.user

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.UserService
import com.ellabex.superfarm.module.user.data.ContactInfo
import ezy.handy.extension.toast
import ezy.ui.extension.click
import ezy.ui.extension.stringValue
import ezy.ui.systemui.SystemUI
import kotlinx.android.synthetic.main.activity_edit_contact.*
import me.dradalin.framework.UserData
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity

class EditContactActivity : ArchActivity(R.layout.activity_edit_contact) {

    /**
     * Starts as a default ContactInfo and is replaced when contactInfo() returns.
     */
    private var data: ContactInfo = ContactInfo()

    override fun onSetupUI() {
        SystemUI.statusBar(this).apply {
            color(Color.WHITE)
            dark(true)
        }
        toolbar.navigationAsBackButton(this)

        edt_wx.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (editable.isEmpty()) {
                    edt_wx.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    edt_wx.typeface = Typeface.createFromAsset(assets, "fonts/din_bold.otf")
                }
                // Saving is allowed when at least one field has non-blank text, e.g. WeChat empty
                // and QQ "12345" enables the button, both blank disables it.
                btn_save.isEnabled = !edt_wx.stringValue().isNullOrBlank() || !edt_qq.stringValue().isNullOrBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        edt_qq.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (editable.isEmpty()) {
                    edt_qq.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    edt_qq.typeface = Typeface.createFromAsset(assets, "fonts/din_bold.otf")
                }
                btn_save.isEnabled = !edt_wx.stringValue().isNullOrBlank() || !edt_qq.stringValue().isNullOrBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // setText fires the watchers above, so font and button state already match the cached
        // values before any server reply.
        edt_wx.setText(UserData.value.wxName)
        edt_qq.setText(UserData.value.qqName)

        contactInfo()

        btn_save.click {
            // Both values are sent as they are, so a blank field is saved as blank.
            contactEdit(edt_wx.stringValue(), edt_qq.stringValue())
        }
    }

    private fun contactInfo() {
        API.get<UserService>().contactInfo().asResult(this) {
            data = it
            // Recomputes the same rule as the watchers from the fields' current text, not from the
            // fetched data.
            btn_save.isEnabled = !edt_wx.stringValue().isNullOrBlank() || !edt_qq.stringValue().isNullOrBlank()
        }
    }

    private fun contactEdit(wx: String, qq: String) {
        API.get<UserService>()
            .contactEdit(wx, qq)
            .asResult(this) {
                toast("设置社交信息成功")
                // The cache is updated only after the server confirms, and before finish(), so
                // screens observing UserData receive the new names.
                UserData.postValue(UserData.value.copy(wxName = wx, qqName = qq))
                finish()
            }
    }
}
