/*
 * Shows the withdrawal history as a cursor-paged list. Each request passes the `next` token from
 * the previous response. A pull-to-refresh clears the token and reloads from the start. Scrolling
 * to the end triggers the adapter's load-more callback, which fetches the following page.
 */
package com.ellabex.superfarm.module.user.ui.wallet

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellabex.superfarm.module.user.BR
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.BalanceService
import ezy.ui.recycleview.adapter.endless.EndlessAdapter
import ezy.ui.recycleview.adapter.endless.LoadMoreListener
import ezy.ui.recycleview.decoration.DividerDecoration
import ezy.ui.recycleview.itemtype.databinding.BindingType
import ezy.ui.systemui.SystemUI
import kotlinx.android.synthetic.main.activity_balance_logs.*
import me.dradalin.framework.data.Log
import me.dradalin.framework.extenstion.setDataPage
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity
import me.dradalin.framework.ui.widget.DefaultLoadMorePresenter

class WithdrawLogsActivity : ArchActivity(R.layout.activity_balance_logs) {

    private val adapter = EndlessAdapter(
        BindingType.of<Log>(R.layout.item_log, BR.item)
    )

    /**
     * Paging cursor from the last response; an empty string requests the first page.
     */
    private var next = ""

    override fun onSetupUI() {

        SystemUI.statusBar(this).apply {
            color(Color.WHITE)
            dark(true)
        }

        toolbar.run {
            title = "提现记录"
            navigationAsBackButton(this@WithdrawLogsActivity)
        }

        list.run {
            layoutManager = LinearLayoutManager(this@WithdrawLogsActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerDecoration(RecyclerView.VERTICAL, false).stroke(1f, 0xffe2e2e2.toInt()))
            adapter = this@WithdrawLogsActivity.adapter
        }

        refresh.setOnRefreshListener {
            // The refresh indicator is closed at once, before the request starts, rather than when
            // the data arrives.
            it.finishRefresh()
            onLoadData(true)
        }

        adapter.loadMorePresenter = DefaultLoadMorePresenter(adapter)
        // Each load-more request continues from the stored `next` cursor.
        adapter.seLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                onLoadData(false)
            }
        })
    }


    override fun onLoadData(isRefresh: Boolean) {
        // A refresh resets the cursor so the request starts over at the first page.
        if (isRefresh) next = ""

        API.get<BalanceService>().logs(next)
            .asResult(this, true) {
                // A null cursor in the response is stored as "", so the next request starts over
                // at the first page.
                next = it.next ?: ""
                adapter.setDataPage(it, isRefresh)
            }
    }

}
