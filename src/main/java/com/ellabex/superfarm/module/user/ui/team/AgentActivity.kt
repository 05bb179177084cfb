/*
 * Displays the agent screen: onSetupUI styles the status bar and title bar and wires
 * pull-to-refresh to onLoadData(true). onLoadData requests agentIndex from TeamService, binds the
 * result into the layout, queues one StageRewardDialog per reward and sets the stage progress bar.
 * The refresh indicator finishes as failed or succeeded depending on which callback runs.
 */
package com.ellabex.superfarm.module.user.ui.team

import android.graphics.Color
import android.widget.ProgressBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.TeamService
import com.ellabex.superfarm.module.user.databinding.ActivityAgentBinding
import com.ellabex.superfarm.module.user.ui.dialog.StageRewardDialog
import ezy.ui.systemui.SystemUI
import ezy.ui.widget.CenteredTitleBar
import me.dradalin.framework.extenstion.dataBinding
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity
import me.dradalin.framework.util.DialogManager

class AgentActivity : ArchActivity(R.layout.activity_agent) {
    val binding by dataBinding<ActivityAgentBinding>();

    override fun onSetupUI() {
        SystemUI.statusBar(this).apply {
            color(Color.WHITE)
            dark(true)
        }
        findViewById<CenteredTitleBar>(R.id.toolbar).apply {
            navigationAsBackButton(this@AgentActivity)
        }

        findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            setOnRefreshListener {
                onLoadData(true)
            }
        }
    }

    override fun onLoadData(isRefresh: Boolean) {
        API.get<TeamService>()
            .agentIndex()
            .asResult(this, onFailure = {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(false)
            }) {

                it.apply {
                    binding.item = it

                    rewards.forEach {
                        // isAgent is passed as true, so the profit log link in each of these
                        // dialogs is hidden; every reward gets its own dialog, so several rewards
                        // produce several dialogs.
                        DialogManager.show(StageRewardDialog(binding.root.context, it, true))
                    }

                    // A missing stage or percent leaves the bar at 0.
                    findViewById<ProgressBar>(R.id.progressbar).progress = stage?.percent?.toInt() ?: 0
                }

                findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(true)
            }
    }

}
