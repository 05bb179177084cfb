/*
 * Runs the invite-code screen. onSetupUI wires the buttons, and onLoadData fills the code, the two
 * invitee counts and the HTML rule text from the inviteData response. The copy button reads the
 * code back from its TextView, so it copies whatever that view holds at the time. The inviter
 * button asks myInvite and shows one of two dialogs. Closing the query dialog reloads the page
 * data. The share button builds a poster from shareInfo and opens the share dialog.
 */
package com.ellabex.superfarm.module.user.ui.team

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView

import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.TeamService
import com.ellabex.superfarm.module.user.ui.dialog.InviterInfoDialog
import com.ellabex.superfarm.module.user.ui.dialog.QueryInviterDialog

import ezy.handy.extension.toast
import ezy.ui.background.BackgroundTextView
import ezy.ui.extension.click
import ezy.ui.systemui.SystemUI
import ezy.ui.widget.CenteredTitleBar

import me.dradalin.framework.extenstion.setPrimaryClip
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.extenstion.view.route
import me.dradalin.framework.extenstion.view.setHtml
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity
import me.dradalin.framework.ui.dialog.WXSharePosterDialog
import me.dradalin.framework.util.Posters

class InviteCodeActivity : ArchActivity(R.layout.activity_invite_code) {

    override fun onSetupUI() {
        SystemUI.statusBar(this).apply {
            color(Color.WHITE)
            dark(true)
        }
        findViewById<CenteredTitleBar>(R.id.toolbar).run {
            navigationAsBackButton(this@InviteCodeActivity)
        }

        findViewById<TextView>(R.id.btn_invite).click {
            share()
        }

        findViewById<BackgroundTextView>(R.id.btn_copy).click {
            val txt = findViewById<TextView>(R.id.txt_invite_code)
            // Before the inviteData result arrives, this copies the layout's initial text rather
            // than a real code.
            setPrimaryClip(txt.text.toString())
            toast("复制成功")
        }

        // Both rows route to the same path and differ only in the tab value, 0 or 1.
        findViewById<LinearLayout>(R.id.btn_invitee1).route("invite/logs?tab=0")
        findViewById<LinearLayout>(R.id.btn_invitee2).route("invite/logs?tab=1")

        findViewById<TextView>(R.id.btn_inviter).click {
            showInviter()
        }
    }

    override fun onLoadData(isRefresh: Boolean) {
        API.get<TeamService>().inviteData().asResult(this, true) {
            // Every field in the response is written straight to its view. The counts are assigned
            // as text, with no number formatting.
            findViewById<TextView>(R.id.txt_invite_code).text = it.inviteCode

            findViewById<TextView>(R.id.txt_invitee1).text = it.invitee1Count
            findViewById<TextView>(R.id.txt_invitee2).text = it.invitee2Count

            findViewById<TextView>(R.id.txt_rule).setHtml(it.ruleText)
        }
    }

    private fun showInviter() {
        API.get<TeamService>().myInvite().asResult(this) {
            // isInvite chooses the branch. If it is true, the bound inviter's details are shown.
            // If it is false, a query dialog is shown.
            if (it.isInvite) {
                InviterInfoDialog(this, it, "我的邀请人").show()
            } else {
                QueryInviterDialog(this).apply {
                    // refresh the page once the dialog is closed
                    setOnDismissListener {
                        // isRefresh is true, so the code, counts and rules are fetched again after
                        // the dialog closes.
                        onLoadData(true)
                    }
                }.show()
            }
        }
    }

    private fun share() {
        API.get<TeamService>().shareInfo().asResult(this) {
            // The template name "default" comes first, followed by the share fields in the order
            // Posters.make takes them. The result is handed to the dialog's load before show.
            val data = Posters.make("default", it.avatar, it.title, it.desc, it.desc2, it.qrCode)
            WXSharePosterDialog(this).load(data).show()
        }
    }
}
