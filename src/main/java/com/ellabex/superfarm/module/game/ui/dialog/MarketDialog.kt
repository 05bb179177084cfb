/*
 * Shows a market dialog whose three-column grid starts from the given MarketIndex and offers buy
 * and sell buttons on every item. Either button requests a trade popup for that item and opens
 * MarketTradeDialog, passing pollingResult as its callback. pollingResult fetches the trade
 * outcome, posts the new balance and produce into shared LiveData, reloads the grid, and shows a
 * result dialog. The money and produce labels follow that LiveData through ViewObserver. Showing
 * the dialog starts the notice loop, which keeps reloading the marquee while it stays attached.
 */
package com.ellabex.superfarm.module.game.ui.dialog

import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.ellabex.superfarm.module.game.Game
import com.ellabex.superfarm.module.game.R
import com.ellabex.superfarm.module.game.api.GameService
import com.ellabex.superfarm.module.game.data.MarketIndex
import com.ellabex.superfarm.module.game.data.MarketItem
import com.ellabex.superfarm.module.game.databinding.ItemMarketBinding

import ezy.ui.dialog.CustomDialog
import ezy.ui.extension.click
import ezy.ui.recycleview.adapter.SingleTypeAdapter
import ezy.ui.recycleview.itemtype.ItemType
import ezy.ui.recycleview.itemtype.databinding.BindingHolder
import ezy.ui.widget.countingtextview.CountingAnimator

import kotlinx.android.synthetic.main.dialog_market.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.dradalin.framework.UserData
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.util.update

class MarketDialog(
    val activity: FragmentActivity,
    private val data: MarketIndex,
) : CustomDialog(activity) {
    /**
     * Each row binds its MarketItem, and its two buttons call trade with the same item, true for
     * buy and false for sell.
     */
    private val adapter = SingleTypeAdapter<MarketItem, BindingHolder>(
        ItemType.of<BindingHolder, MarketItem>(R.layout.item_market) { b, item ->
            val binding = b.binding as ItemMarketBinding
            binding.item = item
            binding.btnBuy.click {
                trade(item, true)
            }
            binding.btnSell.click {
                trade(item, false)
            }
        })

    init {
        GameDialogManager.init(this)
        setView(R.layout.dialog_market)
        list.layoutManager = GridLayoutManager(list.context, 3, GridLayoutManager.VERTICAL, false)
        list.adapter = adapter

        btn_close.setOnClickListener { dismiss() }
        // observeForever is not tied to any lifecycle, so ViewObserver is given the root view to
        // watch its attach state, and stops observing when the root detaches.
        ViewObserver(root, UserData.balance) { txt_money.text = "%.2f".format(it) }

        val animator = CountingAnimator()
        animator.listen(txt_produce, "#")
        ViewObserver(root, Game.produce) { animator.countTo(it) }

        // The notice loop starts on show rather than in init because notice returns early while
        // the marquee is not yet attached to a window.
        setOnShowListener { notice() }

        // Only the initial contents come from the constructor data; later lists replace them
        // through refresh.
        adapter.items += data.list
    }

    internal fun refresh() {
        API.get(null, GameService::class.java).marketIndex().asResult(activity) {
            if (list.isAttachedToWindow) {
                // Rows are matched by itemId when diffing; the attach check skips the update when
                // a response arrives after the dialog has closed.
                adapter.update(it.list, { l, r -> l.itemId == r.itemId })
            }
        }
    }

    // Keeps reloading the marquee notices while the marquee is shown
    internal fun notice(needDelay: Boolean = false) {
        activity.lifecycleScope.launch {
            // The first call fetches at once; each later call comes from a successful response and
            // waits 50000 ms, so the chain ends once the marquee detaches, either before the
            // request or when its response arrives.
            if (needDelay) delay(50000)
            if (!marquee.isAttachedToWindow) return@launch

            API.get(null, GameService::class.java).marketNotice().asResult(activity) {
                if (marquee.isAttachedToWindow) {
                    marquee.start(it)
                    notice(true)
                }
            }
        }
    }

    internal fun trade(item: MarketItem, isBuy: Boolean) {
        API.get(null, GameService::class.java).marketPopup(item.itemId).asResult(activity) {
            // The trade dialog gets pollingResult as a function reference rather than this dialog.
            MarketTradeDialog(activity, it, isBuy, this::pollingResult).show()
        }
    }

    internal fun pollingResult(logId: String) {
        activity.lifecycleScope.launch {
            API.get(null, GameService::class.java).marketPolling(logId).asResult(activity) {
                // postValue is used here, and the ViewObservers on those LiveData update the money
                // and produce labels.
                UserData.balance.postValue(it.balance)
                Game.produce.postValue(it.product)
                refresh()

                // Type 1 shows the gold dialog with the amount; any other type shows the produce
                // dialog with num and itemId.
                when (it.type) {
                    1 -> GetGoldDialog(activity, it.amount, "\u4ea4\u6613\u5b8c\u6210", "\u786e\u8ba4").show()
                    else -> GetProduceDialog(activity, it.num, it.itemId, null, "\u786e\u8ba4", "\u4ea4\u6613\u5b8c\u6210").show()
                }
            }
        }
    }

    class ViewObserver<T>(private val view: View, private val data: LiveData<T>, private val block: (T) -> Unit) : View.OnAttachStateChangeListener, Observer<T> {
        init {
            view.addOnAttachStateChangeListener(this)
            data.observeForever(this)
        }

        /**
         * observeForever also delivers the current value when registering, if one is set, so the
         * label fills in immediately.
         */
        override fun onChanged(t: T) = block(t)
        override fun onViewAttachedToWindow(view: View) {}

        /**
         * Both this listener and the observer are removed on detach, so the block no longer runs
         * once the dialog is gone.
         */
        override fun onViewDetachedFromWindow(view: View) {
            view.removeOnAttachStateChangeListener(this)
            data.removeObserver(this)
        }
    }
}
