/*
 * Shows the user's team screen: it loads team data from TeamService, binds it to the layout, fills
 * the stage progress bar and up to three newest-member avatars, and wires buttons to share,
 * inviter, agent-rule and agent-upgrade dialogs. onSetupUI registers every handler, then starts
 * the first load; later loads come from pull-to-refresh or from authorization becoming true. Each
 * successful load also stores the agent contact that the upgrade dialog reads, so that dialog
 * shows a fallback until a load with agent data succeeds. Reward dialogs from a load are queued
 * through DialogManager.
 */
package com.ellabex.superfarm.module.user.ui.team

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import coil.Coil
import coil.request.LoadRequestBuilder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.TeamService
import com.ellabex.superfarm.module.user.databinding.FragmentTeamBinding
import com.ellabex.superfarm.module.user.ui.dialog.AgentRuleDialog
import com.ellabex.superfarm.module.user.ui.dialog.InviterInfoDialog
import com.ellabex.superfarm.module.user.ui.dialog.StageRewardDialog
import com.ellabex.superfarm.module.user.ui.dialog.UpgradeAgentDialog
import de.hdodenhof.circleimageview.CircleImageView
import ezy.ui.background.BackgroundTextView
import ezy.ui.extension.click
import me.dradalin.framework.UserData
import me.dradalin.framework.extenstion.dataBinding
import me.dradalin.framework.extenstion.logE
import me.dradalin.framework.extenstion.view.route
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchFragment
import me.dradalin.framework.ui.dialog.WXSharePosterDialog
import me.dradalin.framework.util.DialogManager
import me.dradalin.framework.util.Posters

class TeamFragment : ArchFragment(R.layout.fragment_team) {

    val binding by dataBinding<FragmentTeamBinding>()
    /**
     * Looked up on each use because the views exist only after the layout is inflated, and a
     * recreated view holds new ones; the three slots show at most the first three of newMemberAvatars.
     */
    private val memberViews
        get() = arrayOf(
            requireView().findViewById<CircleImageView>(R.id.img_avatar0),
            requireView().findViewById<CircleImageView>(R.id.img_avatar1),
            requireView().findViewById<CircleImageView>(R.id.img_avatar2)
        )

    /**
     * Overwritten on every successful load, and set to null when the response has no agent.
     */
    private var contactUs: String? = null

    override fun onSetupUI() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener { onLoadData(true) }
        requireView().findViewById<TextView>(R.id.btn_share).click { share() }
        requireView().findViewById<TextView>(R.id.btn_inviter).click { getInviter(it.context, "1") }
        requireView().findViewById<TextView>(R.id.btn_upper_agent).click { getInviter(it.context, "2") }
        // A null or blank contact falls back to the fixed string, for example when the button is
        // tapped before any load has succeeded.
        requireView().findViewById<BackgroundTextView>(R.id.agent_contact).click { UpgradeAgentDialog(it.context, contactUs?.takeIf { it.isNotBlank() } ?: "XXXXXX").show() }
        requireView().findViewById<TextView>(R.id.txt_agent_rule).click { AgentRuleDialog(it.context).show() }
        requireView().findViewById<TextView>(R.id.txt_agent_rule1).click { AgentRuleDialog(it.context).show() }
        requireView().findViewById<TextView>(R.id.btn_agent_rule).click { AgentRuleDialog(it.context).show() }
        // Reloads each time authorization turns true, so the team data follows a login made while
        // this screen is open; a false value does nothing. Tied to the view, so a recreated view
        // does not add a second observer.
        UserData.isAuthorized().observe(viewLifecycleOwner) {
            logE(" ====>>>> isAuthorized $it ----${this}")
            if(it) onLoadData(true)
        }
        // Runs whatever the authorization state is, so the screen fills without waiting for an
        // authorization change.
        onLoadData(isRefresh = true)
    }

    /**
     * On success, the steps run in this order: bind the whole item, set progress, fill the
     * avatars, store the contact, end the refresh as successful, then queue one StageRewardDialog
     * per reward.
     */
    override fun onLoadData(isRefresh: Boolean) {
        // The failure path only ends the refresh as failed, so the spinner stops and the
        // previously bound data stays on screen.
        API.get(null, TeamService::class.java).index().asResult(this,
            onFailure = { requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh(false) },
            onResult = {
                binding.item = it
                requireView().findViewById<ProgressBar>(R.id.progressbar).progress = it.stage.percent.toInt()
                // show the newest member avatars, hiding the slots without one
                memberViews.forEachIndexed { index, view ->
                    view.visibility = if(it.newMemberAvatars.size > index) View.VISIBLE else View.GONE
                    // With two avatars, slots 0 and 1 load and slot 2 is hidden, so the index
                    // below never passes the list's end.
                    if(view.visibility == View.VISIBLE) {
                        val avatar = it.newMemberAvatars[index]
                        // Each load targets its own slot view directly, without storing any
                        // reference to the request.
                        Coil.imageLoader(view.context).execute(LoadRequestBuilder(view.context)
                            .data(avatar)
                            .target(view)
                            .build())
                    }
                }
                contactUs = it.agent?.contactUs
                if (it.agent != null) {
                    // The agent area gets its navigation target only when the response carries
                    // agent data.
                    requireView().findViewById<LinearLayout>(R.id.lyt_agent).route("agent/index")
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh(true)
                it.rewards.forEach { reward -> DialogManager.show(StageRewardDialog(binding.root.context, reward, false)) }
            }
        )
    }

    private fun share() {
        // Builds the poster from the fetched avatar, title, two descriptions and QR code with the
        // "default" template, and shows it in the share-poster dialog.
        API.get(null, TeamService::class.java).shareInfo().asResult(this, onResult = {
            WXSharePosterDialog(requireActivity()).load(
                Posters.make("default", it.avatar, it.title, it.desc, it.desc2, it.qrCode)
            ).show()
        })
    }

    /**
     * Type "1" is titled as the user's own inviter; any other type, here "2", gets the star-level
     * inviter title.
     */
    private fun getInviter(context: Context, type: String) {
        API.get(null, TeamService::class.java).myInvite(type).asResult(this, onResult = {
            InviterInfoDialog(context, it, if(type == "1") "我的邀请人" else "星级邀请人").show()
        })
    }
}
