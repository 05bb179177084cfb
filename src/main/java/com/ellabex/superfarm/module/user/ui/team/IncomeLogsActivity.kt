/*
 * Shows a paged, endlessly scrolling list of income log entries using one data-bound item layout
 * with inset dividers. Pull-to-refresh and the adapter's load-more callback both go through
 * onLoadData, which requests the page after the cursor held in next, stores the returned cursor
 * and hands the page to the adapter. A refresh clears the cursor first, so loading restarts from
 * the first page.
 */
package com.ellabex.superfarm.module.user.ui.team

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ellabex.superfarm.module.user.BR
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.TeamService
import com.ellabex.superfarm.module.user.data.IncomeLogsItem
import ezy.handy.extension.dp
import ezy.ui.recycleview.adapter.endless.EndlessAdapter
import ezy.ui.recycleview.decoration.DividerDecoration
import ezy.ui.recycleview.itemtype.databinding.BindingType
import ezy.ui.systemui.SystemUI
import ezy.ui.widget.CenteredTitleBar
import me.dradalin.framework.extenstion.setDataPage
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity
import me.dradalin.framework.ui.widget.DefaultLoadMorePresenter

class IncomeLogsActivity : ArchActivity(R.layout.activity_income_logs) {

    private val adapter = EndlessAdapter(
            BindingType.of<IncomeLogsItem>(R.layout.item_income_logs, BR.item)
    )

    /**
     * Paging cursor sent with each request; empty means the first page, and a null cursor from the
     * server is stored as empty too.
     */
    private var next = ""

    override fun onSetupUI() {
        SystemUI.statusBar(this).apply {
            color(Color.WHITE)
            dark(true)
        }
        findViewById<CenteredTitleBar>(R.id.toolbar).apply {
            navigationAsBackButton(this@IncomeLogsActivity)
        }

        findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(this@IncomeLogsActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerDecoration(RecyclerView.VERTICAL, false).margin(dp(15f), dp(15f)).stroke(1f, 0xFFE1E1E1.toInt()))
            adapter = this@IncomeLogsActivity.adapter
        }

        findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            setOnRefreshListener {
                // The refresh spinner is closed at once rather than when the request completes.
                finishRefresh()
                onLoadData(true)
            }
        }

        adapter.setLoadMorePresenter(DefaultLoadMorePresenter(adapter))
        adapter.seLoadMoreListener {
			onLoadData(false)
        }
    }

    override fun onLoadData(isRefresh: Boolean) {
        if (isRefresh) {
            next = ""
        }
        API.get<TeamService>()
                .incomeLogs(next)
                .asResult(this, true) {
                    next = it.next ?: ""
                    adapter.setDataPage(it, isRefresh)
                }
    }
}
