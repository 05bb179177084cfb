/*
 * Shows a paged ranking list in a dialog, with tabs that pick the rank type, pull-to-refresh,
 * endless loading and an invite button that builds a share poster. Showing the dialog, selecting a
 * tab or pulling to refresh calls loadData(true), which clears the paging cursor, while reaching
 * the list end calls loadData(false), which sends the stored cursor. The cursor held in next is
 * the only state carried between requests, and each response replaces it.
 */
package com.ellabex.superfarm.module.game.ui.dialog

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ellabex.superfarm.module.game.BR
import com.ellabex.superfarm.module.game.R
import com.ellabex.superfarm.module.game.api.GameService
import com.ellabex.superfarm.module.game.data.RankItem
import ezy.ui.dialog.CustomDialog
import ezy.ui.extension.click
import ezy.ui.recycleview.adapter.endless.EndlessAdapter
import ezy.ui.recycleview.decoration.DividerDecoration
import ezy.ui.recycleview.itemtype.databinding.BindingType
import kotlinx.android.synthetic.main.dialog_rank.*
import me.dradalin.framework.Env
import me.dradalin.framework.extenstion.logE
import me.dradalin.framework.extenstion.setDataPage
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.dialog.WXSharePosterDialog
import me.dradalin.framework.ui.widget.DefaultLoadMorePresenter
import me.dradalin.framework.util.Posters

class RankDialog(private val activity: FragmentActivity) : CustomDialog(activity) {
    private var tab = 0
    /**
     * Paging cursor from the last response; empty means the first page is requested.
     */
    private var next = ""
    private val adapter = EndlessAdapter(
        BindingType.of<RankItem>(R.layout.item_rank, BR.item)
    )

    init {
        GameDialogManager.init(this)
        setView(R.layout.dialog_rank)
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                logE("tab reselected ===> " + tab.tag)
            }

            // Switching tabs reloads from the first page for the new rank type, while reselecting
            // the same tab only logs.
            override fun onTabSelected(tab: TabLayout.Tab) {
                logE("tab selected ===> " + tab.tag)
                loadData(true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
        list.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerDecoration(RecyclerView.VERTICAL, false).stroke(dp2px(10f), 0))
            adapter = this@RankDialog.adapter
        }

        refresh.setOnRefreshListener {
            // The refresh indicator is closed before the request starts, so it does not wait for
            // the data to arrive.
            refresh.finishRefresh()
            loadData(true)
        }

        adapter.setLoadMorePresenter(DefaultLoadMorePresenter(adapter))
        // Reaching the end of the list requests the page after the stored cursor.
        adapter.seLoadMoreListener { loadData(false) }

        btn_close.setOnClickListener { dismiss() }

        btn_invite.click {
            API.get<GameService>().shareInfo().asResult(activity) {
                val data = Posters.make(
                    "default",
                    it.avatar,
                    it.title,
                    it.desc,
                    it.desc2,
                    it.qrCode
                )
                // The poster dialog is attached to the current foreground activity, and nothing is
                // shown when there is none.
                Env.foregroundActivity?.let { activity ->
                    WXSharePosterDialog(activity).load(data)
                        .showWithAction { }

                }

            }
        }

        // Every show reloads from the first page, so reopening the dialog always starts fresh.
        setOnShowListener { loadData(true) }
    }

    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            next = ""
        }
        // tab positions are 0-based, the rank type sent to the server starts at 1
        API.get<GameService>().rankList(next, tabs.selectedTabPosition + 1)
            .asResult(activity) {
                // A missing cursor is stored as empty, which is the same value a refresh resets it
                // to.
                next = it.next ?: ""
                adapter.setDataPage(it, isRefresh)
            }
    }
}
