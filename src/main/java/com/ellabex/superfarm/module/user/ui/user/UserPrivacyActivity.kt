/*
 * Shows two privacy switches whose starting states are fetched from UserService, and saves them
 * whenever either one is toggled. Each save sends both switch states together, as the strings "1"
 * or "0". The change listeners are attached only inside the fetch callback, after the fetched
 * values have been applied to the switches.
 */
package com.ellabex.superfarm.module.user.ui.user

import android.graphics.Color
import android.widget.CompoundButton
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.UserService
import ezy.handy.extension.toast
import ezy.ui.systemui.SystemUI
import kotlinx.android.synthetic.main.activity_user_privacy.*
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.extenstion.view.route
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity

class UserPrivacyActivity : ArchActivity(R.layout.activity_user_privacy) {

    override fun onSetupUI() {
        SystemUI.statusBar(this).apply {
            color(Color.WHITE)
            dark(true)
        }
        toolbar.navigationAsBackButton(this)
        btn_contact.route("user/edit/contact")

        // The switches keep their layout defaults and have no listeners until this request
        // returns.
        contactInfo();

    }

    private fun contactInfo(){
        API[UserService::class].contactInfo().asResult(this) {data ->
            switch_inviter.isChecked = data.showToParent

            switch_invitee.isChecked = data.showToChild

            // This listener is registered after isChecked is set above, so applying the fetched
            // state does not send a save request back to the server.
            switch_inviter.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // The other switch's current state is read and sent too. For example, turning
                    // the inviter switch off while the invitee switch is on sends ("0", "1").
                    privacyEdit(if(isChecked)"1" else "0", if(switch_invitee.isChecked)"1" else "0")
                }
            })
            switch_invitee.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    privacyEdit(if(switch_inviter.isChecked)"1" else "0", if(isChecked)"1" else "0")
                }
            })
        }
    }

    /**
     * Used by both switch listeners. The success callback shows a toast.
     */
    fun privacyEdit(inviter: String, invitee: String) {
        API[UserService::class].privacyEdit(inviter, invitee).asResult(this){
            toast("设置隐私信息成功")
        }
    }
}
