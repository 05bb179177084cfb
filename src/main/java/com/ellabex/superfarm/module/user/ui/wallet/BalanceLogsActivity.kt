/*
 * Shows a paged list of balance log entries using a cursor. Each response carries a next token,
 * which is stored in `next` and sent with the following request. Pull-to-refresh clears the token
 * so loading starts again from the first page. setDataPage receives each page along with
 * isRefresh, which tells it to replace the list or append to it.
 */
package com.ellabex.superfarm.module.user.ui.wallet

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellabex.superfarm.module.user.BR
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.BalanceService
import ezy.ui.recycleview.adapter.endless.EndlessAdapter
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

class BalanceLogsActivity : ArchActivity(R.layout.activity_balance_logs) {
    private val adapter = EndlessAdapter(BindingType.of<Log>(R.layout.item_log, BR.item))
    /**
     * An empty string requests the first page. The value is reset to empty on refresh, and also
     * when a response's next is null.
     */
    private var next: String = ""

    override fun onSetupUI() {
        SystemUI.statusBar(this).apply {
            color(Color.WHITE)
            dark(true)
        }

        toolbar.setTitle("记录")
        toolbar.navigationAsBackButton(this)

        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        list.addItemDecoration(
            DividerDecoration(RecyclerView.VERTICAL, false)
            .stroke(1f, 0xffe2e2e2.toInt())
        )
        list.adapter = adapter
        refresh.setOnRefreshListener {
            // The pull indicator is dismissed right away, before the reload request is made, not
            // when the request completes.
            refresh.finishRefresh()
            onLoadData(true)
        }
        adapter.loadMorePresenter = DefaultLoadMorePresenter(adapter)
        // Reaching the end of the list loads with isRefresh false, so the stored cursor is kept
        // and the new page goes to setDataPage as a continuation.
        adapter.seLoadMoreListener { onLoadData(false) }
    }

    override fun onLoadData(isRefresh: Boolean) {
        if (isRefresh) next = ""
        API[BalanceService::class].balanceLogs(next).asResult(this, true) {
            // For example, a response with next "abc" makes the following load-more call
            // balanceLogs("abc"). A null next becomes "".
            next = it.next ?: ""
            adapter.setDataPage(it, isRefresh)
        }
    }
}
