/*
 * Lets the user change their nickname. The field is prefilled with the stored nickname, and the
 * submit button's enabled state and colour follow whether the field is empty. Submitting sends the
 * nickname to the user service. On success it hides the keyboard, replaces UserData with a copy
 * carrying the new nickname and closes the screen.
 */
package com.ellabex.superfarm.module.user.ui.user

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher

import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.UserService

import ezy.handy.extension.toast
import ezy.handy.utility.SoftInput
import ezy.ui.extension.click
import ezy.ui.extension.stringValue
import ezy.ui.systemui.SystemUI

import kotlinx.android.synthetic.main.activity_edit_nickname.*

import me.dradalin.framework.UserData
import me.dradalin.framework.extenstion.view.enable
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity

/**
 * 修改昵称
 */
class EditNicknameActivity : ArchActivity(R.layout.activity_edit_nickname) {

    override fun onSetupUI() {
        SystemUI.statusBar(this)
            .color(Color.WHITE)
            .dark(true)
        toolbar.navigationAsBackButton(this)

        edt_nickname.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The grey tertiary colour marks an empty field and the primary colour marks a
                // non-empty one, so the button's look always matches the enabled state set on the
                // next line.
                if (s.isEmpty()) btn_submit.setTextColor(resources.getColor(R.color.textTertiary)) else btn_submit.setTextColor(
                    resources.getColor(R.color.textPrimary)
                )
                btn_submit.enable(s.isNotEmpty())
            }
        })
        // The button starts disabled. The append below runs after the listener is registered, so a
        // non-empty stored nickname fires afterTextChanged and enables the button again.
        btn_submit.enable(false)
        btn_submit.click { save() }

        edt_nickname.text?.append(UserData.value.nickname)
        // Puts the caret after the prefilled text so typing continues at the end.
        edt_nickname.setSelection(edt_nickname.editableText.length)

    }

    private fun save() {
        val nickname = edt_nickname.stringValue()
        // The empty check is repeated here even though the button is disabled for empty text.
        if (nickname.isEmpty()) {
            toast("昵称不能为空")
            return
        }

        API.get<UserService>().nickname(nickname).asResult(this) {
            toast("修改成功")
            SoftInput.hide(edt_nickname)
            // Only the nickname changes in the copy; every other UserData field keeps its current
            // value.
            UserData.postValue(UserData.value.copy(nickname = nickname))
            finish()
        }
    }

}
