/*
 * Shows the user's messages in a paged list that reloads on pull-to-refresh and fetches further
 * pages when scrolled to the end. Both paths go through onLoadData, which sends the stored cursor
 * next to messageList and either replaces or appends the page through setDataPage. Tapping a row
 * asks the server to mark it read, shows the returned title and content in a dialog, and rebinds
 * that row as read.
 */
package com.ellabex.superfarm.module.main.ui

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ellabex.superfarm.module.main.BR
import com.ellabex.superfarm.module.main.R
import com.ellabex.superfarm.module.main.api.AppService
import com.ellabex.superfarm.module.main.data.Message

import ezy.handy.extension.dialog
import ezy.handy.extension.dp
import ezy.ui.recycleview.adapter.endless.EndlessAdapter
import ezy.ui.recycleview.decoration.DividerDecoration
import ezy.ui.recycleview.itemtype.databinding.BindingType
import ezy.ui.systemui.SystemUI

import kotlinx.android.synthetic.main.activity_message_list.*

import me.dradalin.framework.extenstion.setDataPage
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity
import me.dradalin.framework.ui.widget.DefaultLoadMorePresenter

/**
 * 消息列表界面
 */
class MessageListActivity : ArchActivity(R.layout.activity_message_list), View.OnClickListener {
    private val adapter = EndlessAdapter(BindingType.of<Message>(R.layout.item_message) { holder, item ->
        holder.itemView.setOnClickListener {
            readMessage("${item.id}")
            // 点击后将该条目标记为已读
            holder.binding?.setVariable(BR.item, item.copy(read = true))
        }
        // The click handler only swaps the binding variable for a read copy; it does not change
        // the item held by the adapter.
        holder.binding?.setVariable(BR.item, item)
    })

    /**
     * Paging cursor: an empty string requests the first page, a non-empty value the following
     * page, and null means the server returned no further page, so onLoadData sends no request.
     */
    private var next: String? = ""

    override fun onSetupUI() {
        SystemUI.statusBar(this).color(Color.WHITE).dark(true)

        toolbar.navigationAsBackButton(this)

        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(DividerDecoration(RecyclerView.VERTICAL, false).stroke(dp(1f), 0xffe1e1e1.toInt()).margin(dp(15f)))
        list.adapter = adapter
        refresh.setOnRefreshListener { onLoadData(true) }
        adapter.setLoadMorePresenter(DefaultLoadMorePresenter(adapter, 2))
        adapter.seLoadMoreListener { onLoadData(false) }
    }

    override fun onLoadData(isRefresh: Boolean) {
        if (isRefresh) {
            // Resetting the cursor lets a refresh request the first page even after the list has
            // reached its end.
            next = ""
        }
        next?.let {
            // On failure the refresh indicator closes in a failed state, and the cursor stays
            // unchanged, so a retry asks for the same page.
            API.get<AppService>().messageList(it).asResult(this, onFailure = { refresh.finishRefresh(false) }) {
                adapter.setDataPage(it, isRefresh)
                // Stores the server's cursor for the next load-more call.
                next = it.next
                refresh.finishRefresh()
            }
        }

    }

    override fun onClick(v: View) {

    }

    fun readMessage(msgId: String) {
        API.get<AppService>().messageRead(msgId).asResult(this) {
            dialog(it.content, it.title, 0).show()
        }
    }
}
