/*
 * Shows a paged, clickable list of invitees for the tab given by the type argument, loaded from
 * TeamService.inviteLogs. onSetupUI wires up the list, pull-to-refresh and load-more, and both
 * paths call onLoadData. onLoadData sends type with the stored next cursor and saves the cursor
 * from each response for the following page. Tapping a row opens InviterInfoDialog with a title
 * chosen by type.
 */
package com.ellabex.superfarm.module.user.ui.team

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ellabex.superfarm.module.user.BR
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.TeamService
import com.ellabex.superfarm.module.user.data.InviterInfo
import com.ellabex.superfarm.module.user.ui.dialog.InviterInfoDialog

import ezy.handy.argument.ArgumentString
import ezy.ui.recycleview.adapter.endless.EndlessAdapter
import ezy.ui.recycleview.decoration.DividerDecoration
import ezy.ui.recycleview.itemtype.ItemType
import ezy.ui.recycleview.itemtype.databinding.BindingHolder

import kotlinx.android.synthetic.main.fragment_invite_logs.*

import me.dradalin.framework.extenstion.setDataPage
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchFragment
import me.dradalin.framework.ui.widget.DefaultLoadMorePresenter

class InviteeFragment : ArchFragment(R.layout.fragment_invite_logs) {

    /**
     * Paging cursor taken from the last response, sent with each request and reset on refresh.
     */
    private var next: String = ""

    var type: String by ArgumentString()
        private set

    private val adapter = EndlessAdapter(
        ItemType.of<BindingHolder, InviterInfo>(R.layout.item_invitee) { holder, item ->
            holder.itemView.setOnClickListener {
                // Only type values "0", "1" and "2" show a dialog, each with its own title; any
                // other value makes the tap do nothing.
                when(type){
                    "0"->{InviterInfoDialog(requireContext(),item,"我的直邀好友").show()}
                    "1"->{InviterInfoDialog(requireContext(),item,"我的扩散好友").show()}
                    "2"->{InviterInfoDialog(requireContext(),item,"我的好友").show()}
                }

            }
            // Binds the row's InviterInfo to the layout's item variable.
            holder.binding?.setVariable(BR.item, item)
        }
    )

    fun with(tab: Int) = apply {
        arguments = bundleOf("type" to tab)
    }

    override fun onSetupUI() {
        list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        list.addItemDecoration(DividerDecoration(RecyclerView.VERTICAL, false).stroke(1f, 0xffe2e2e2.toInt()))
        list.adapter = adapter

        refresh.setOnRefreshListener {
            refresh.finishRefresh()
            onLoadData(true)
        }
        adapter.loadMorePresenter = DefaultLoadMorePresenter(adapter)
        // Load-more passes isRefresh false, so the stored cursor is kept and the next page is
        // requested.
        adapter.seLoadMoreListener {
            onLoadData(false)
        }
    }

    override fun onLoadData(isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh resets the cursor so the request does not continue from the previous page.
            next = ""
        }
        API.get<TeamService>().inviteLogs(type, next)
            .asResult(this, true) {
                // A null cursor from the server is stored as an empty string, so next never
                // becomes null.
                next = it.next ?: ""
                // isRefresh tells setDataPage whether this response is a fresh first page.
                adapter.setDataPage(it, isRefresh)
            }
    }
}
