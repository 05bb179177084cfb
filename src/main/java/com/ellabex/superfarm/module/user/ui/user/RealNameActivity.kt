/*
 * Lets the user see and submit a real name. onSetupUI styles the status bar, turns the toolbar
 * navigation into a back button, and ties the confirm button's enabled state to whether the name
 * field has text. onLoadData fetches any stored name through UserService and fills the field. save
 * sends the field's current text back and closes the screen. The in-progress and done layouts
 * follow UserData's isIdentified flag, which is read again on each onResume.
 */
package com.ellabex.superfarm.module.user.ui.user

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.UserService
import ezy.handy.extension.toast
import ezy.handy.utility.SoftInput
import ezy.ui.extension.click
import ezy.ui.extension.stringValue
import ezy.ui.systemui.SystemUI
import ezy.ui.widget.CenteredTitleBar
import ezy.ui.widget.ClearableEditText
import me.dradalin.framework.UserData
import me.dradalin.framework.extenstion.view.enable
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity

class RealNameActivity : ArchActivity(R.layout.activity_real_name) {

    override fun onSetupUI() {
        SystemUI.statusBar(this).apply {
            color(Color.WHITE)
            dark(true)
        }
        findViewById<CenteredTitleBar>(R.id.toolbar).navigationAsBackButton(this)
        findViewById<ClearableEditText>(R.id.edt_nickname).addTextChangedListener(object : TextWatcher {
            // Runs after every edit, including the setText in onLoadData, so the button stays
            // enabled only while the field is non-empty.
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.btn_confirm).enable(s.isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Starts disabled, since an empty field fires no text change until the user types or a
        // loaded name arrives.
        findViewById<TextView>(R.id.btn_confirm).enable(false)
        findViewById<TextView>(R.id.btn_confirm).click { save() }
    }

    override fun onLoadData(isRefresh: Boolean) {
        API.get(null, UserService::class.java).getRealName().asResult(this) {
            // A null realname leaves the field and button untouched, while an empty string clears
            // the field and keeps the button disabled.
            it.realname?.let {
                findViewById<ClearableEditText>(R.id.edt_nickname).setText(it)
                findViewById<TextView>(R.id.btn_confirm).enable(it.isNotEmpty())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Read on each resume, so a change to isIdentified made while this screen was paused shows
        // when it returns.
        update(UserData.value.isIdentified)
    }

    private fun update(authenticated: Boolean) {
        findViewById<LinearLayout>(R.id.lyt_doing).visibility = if(authenticated)View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.lyt_done).visibility = if(authenticated)View.VISIBLE else View.GONE
    }

    private fun save(){
        val realname = findViewById<ClearableEditText>(R.id.edt_nickname).stringValue()
        // Sends whatever text the field holds at click time. The block passed to asResult shows a
        // toast, hides the keyboard from the name field and finishes the activity.
        API.get(null, UserService::class.java).saveRealName( realname).asResult(this) {
            toast("修改成功")
            SoftInput.hide(findViewById<ClearableEditText>(R.id.edt_nickname))
            finish()
        }
    }
}
