/*
 * Opens a customer-service chat screen built on the Unicorn SDK. During UI setup it sends the
 * current user's profile to the SDK as a JSON array string. It then builds a consult source with a
 * fixed group id and robot-first turned on, and adds the SDK's service fragment to the container.
 * Pressing back closes the screen and then hides the soft keyboard for whichever view still has
 * focus.
 */
package com.ellabex.superfarm.module.main.ui

import android.graphics.Color
import android.widget.FrameLayout

import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import com.ellabex.superfarm.module.main.R

import ezy.handy.preference.PreferenceBoolean
import ezy.handy.utility.SoftInput
import ezy.ui.systemui.SystemUI
import ezy.ui.widget.CenteredTitleBar

import me.dradalin.framework.Env
import me.dradalin.framework.UserData
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.ui.ArchActivity

import org.json.JSONObject

class ConsultActivity : ArchActivity(R.layout.main_activity_consult) {

    private var robotFirst: Boolean by PreferenceBoolean()

    /**
     * Items are inserted as given, so each one must already be a serialized JSON object. For
     * example, array("{}", "{}") gives [{}, {}].
     */
    private fun array(vararg items: String) = items.joinToString(prefix = "[", postfix = "]", separator = ", ")

    /**
     * Values are quoted as JSON strings, so a quote or backslash in a value stays valid JSON.
     */
    private fun pair(key: String, value: String) = """{"key":"$key", "value":${JSONObject.quote(value)}}"""
    /**
     * Only the value is escaped. The key and label are inserted raw, so they must not contain
     * quotes or backslashes. The label defaults to the key.
     */
    private fun field(index: Int, key: String, value: String, label: String = key) =
        """{"index": $index, "key":"$key", "value":${JSONObject.quote(value)}, "label":"$label"}"""

    private fun setUnicornUserInfo() {
        UserData.value.run {
            YSFUserInfo().apply {
                userId = id

                // A null phone is sent as an empty string value. Every other value is escaped
                // through JSONObject.quote.
                data = array(
                    pair("avatar", avatar),
                    field(0, "来源", "${getString(R.string.app_name)}Android-V${Env.versionName}", "来源"),
                    field(1, "id", id, "id"),
                    field(2, "手机号", phone ?: "", "手机号"),
                    field(3, "昵称", nickname, "昵称")
                )
                // Inside apply, this is the YSFUserInfo being built. Its userId and data are
                // already set at this point.
                Unicorn.setUserInfo(this)
            }
        }
    }

    override fun onSetupUI() {
        SystemUI.statusBar(this).color(Color.WHITE).dark(true)

        findViewById<CenteredTitleBar>(R.id.toolbar)
            .navigationAsBackButton(this)

        // setup consult
        setUnicornUserInfo()
        val groupId = 398946290L
        val consult = ConsultSource(null, "会话", "")
        consult.groupId = groupId
        consult.robotFirst = true
        // The user info is registered just above, before the service fragment is created for this
        // consult source.
        val unicornFragment = Unicorn.newServiceFragment("会话", consult, findViewById<FrameLayout>(R.id.icon_consult))

        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, unicornFragment, "consult")
        }.commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This runs after super.onBackPressed, so the keyboard is still hidden for the focused
        // view while the screen closes.
        currentFocus?.let { SoftInput.hide(it) }
    }

}
