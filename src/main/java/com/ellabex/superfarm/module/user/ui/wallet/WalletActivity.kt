/*
 * Runs the withdrawal screen. It fetches a cash config from BalanceService and fills one list with
 * payout channels and another with fixed amounts. It tracks the chosen row in each list through
 * the items' isSelected flags: row taps rewrite those flags and redraw the list. The submit button
 * sends the selected channel id and amount, then opens the result page and closes. Data is loaded
 * only after the observed user is identified.
 */
package com.ellabex.superfarm.module.user.ui.wallet

import android.view.View
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellabex.superfarm.module.user.BR
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.BalanceService
import com.ellabex.superfarm.module.user.data.CashChannel
import com.ellabex.superfarm.module.user.data.CashConfig
import com.ellabex.superfarm.module.user.data.CashItem
import com.ellabex.superfarm.module.user.databinding.ActivityBalanceCashBinding
import com.ellabex.superfarm.module.user.databinding.ItemPaymentChannelBinding
import com.ellabex.superfarm.module.user.ui.alipay.AliAuth
import ezy.arch.livebus.LiveBus
import ezy.arch.router.Router
import ezy.handy.extension.dialog
import ezy.ui.extension.click
import ezy.ui.recycleview.adapter.SingleTypeAdapter
import ezy.ui.recycleview.itemtype.databinding.BindingHolder
import ezy.ui.recycleview.itemtype.databinding.BindingType
import ezy.ui.systemui.SystemUI
import me.dradalin.framework.UserData
import me.dradalin.framework.data.UserInfo
import me.dradalin.framework.event.RefreshMenuEvent
import me.dradalin.framework.extenstion.dataBinding
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.extenstion.view.setHtml
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity

class WalletActivity : ArchActivity(R.layout.activity_balance_cash) {

    val binding by dataBinding<ActivityBalanceCashBinding>()

    /**
     * Every bound row gets the shared channel listener; the lambda runs at bind time, after the
     * listener property below is initialized.
     */
    private val channelAdapter = SingleTypeAdapter<CashChannel, BindingHolder>(
        BindingType.of<CashChannel>(R.layout.item_payment_channel) { holder, item ->
            holder.itemView.setOnClickListener(onChannelClick)
            holder.binding?.setVariable(BR.item, item)
            holder.binding?.executePendingBindings()
        }
    )

    private val amountAdapter = SingleTypeAdapter<CashItem, BindingHolder>(
        BindingType.of<CashItem>(R.layout.item_cash_amount) { holder, item ->
            holder.itemView.setOnClickListener(onAmountClick)
            holder.binding?.setVariable(BR.item, item)
            holder.binding?.executePendingBindings()
        }
    )

    private val onChannelClick = View.OnClickListener {
        // The tapped row's binding supplies its item, so the status check needs no position
        // lookup.
        val binding: ItemPaymentChannelBinding? = DataBindingUtil.findBinding(it)
        // a channel with status 2 has to be authorized through Alipay before it can be selected
        if (binding?.item?.status == 2) {
            AliAuth.start(this)
        } else {
            // adapterPosition can be -1 while a layout is pending; the tap is then ignored and the
            // selection kept.
            this@WalletActivity.binding.listType.findContainingViewHolder(it)?.adapterPosition?.takeIf { it >= 0 }?.let(::selectChannel)
        }
    }

    private val onAmountClick = View.OnClickListener {
        // A -1 position from a pending layout is dropped here too, keeping the current amount.
        binding.listAmount.findContainingViewHolder(it)?.adapterPosition?.takeIf { it >= 0 }?.let(::selectAmount)
    }

    private fun selectChannel(selectedIndex: Int) {
        // One pass keeps at most one channel selected: with items [a, b, c] and index 1, only b
        // ends up true, and a status-2 channel stays unselected even when it is the tapped one.
        channelAdapter.items.forEachIndexed { index, it ->
            it.isSelected = index == selectedIndex && it.status != 2
        }
        channelAdapter.notifyDataSetChanged()
    }

    private fun selectAmount(selectedIndex: Int) {
        amountAdapter.items.forEachIndexed { index, it ->
            it.isSelected = index == selectedIndex
            // Only the newly selected amount re-checks the button, against the current balance.
            if (it.isSelected) {
                updateSubmit(it.value)
            }
        }
        amountAdapter.notifyDataSetChanged()
    }

    override fun onSetupUI() {
        SystemUI.statusBar(this).color(0xff0dd874.toInt()).dark(true)
        binding.toolbar.navigationAsBackButton(this)
        binding.listAmount.adapter = amountAdapter
        binding.listType.adapter = channelAdapter
        binding.btnCash.click {
            binding.config?.let { submit(it) }
        }
        // Cleared until the config response fills it in onLoadData.
        binding.balance = ""
        // Every emission with an identified user reloads the config; unidentified users trigger no
        // request.
        UserData.observe(this, Observer<UserInfo> {
            if (it.isIdentified) {
                onLoadData(true)
            }
        })
    }

    override fun onLoadData(isRefresh: Boolean) {
        API.get<BalanceService>().cashConfig().asResult(this) {
            binding.config = it
            binding.balance = it.balance
            // The explanation lines are joined with <br> so the HTML view shows one per line.
            binding.txtFeeExplain.setHtml(it.feeExplain.joinToString("<br>"))
            channelAdapter.items.clear()
            channelAdapter.items.addAll(it.channels)
            channelAdapter.notifyDataSetChanged()
            amountAdapter.items.clear()
            // Amounts arrive as plain strings and are wrapped with the first one preselected:
            // ["1", "5"] gives 1 selected and 5 not.
            amountAdapter.items.addAll(it.amounts.mapIndexed { index, it ->
                CashItem(it, index == 0)
            })
            amountAdapter.notifyDataSetChanged()
        }
    }


    private fun updateSubmit(value: String) {
        binding.balance?.let {
            // The button is enabled when the balance covers the amount: balance "10.5" with value
            // "5" enables it, and with value "20" disables it.
            binding.btnCash.isEnabled = it.toFloat() >= value.toFloat()
        }
    }

    private fun submit(config: CashConfig) {
        // This gate applies only when the first configured amount is "0.3" and the user is not
        // identified. It shows a prompt whose positive button routes to user/alipay, and stops the
        // submit.
        if (config.amounts[0] == "0.3" && !UserData.value.isIdentified) {
            dialog("首次提现前需要先进行实名认证", "温馨提示")
                .setPositiveButton("去认证") { _, _ ->
                    Router.of("user/alipay").go(this@WalletActivity)
                }
                .setNegativeButton("取消", null)
                .show()
            return
        }

        val selectedAmountIndex = amountAdapter.items.indexOfFirst { it.isSelected }
        val selectedChannelIndex = channelAdapter.items.indexOfFirst { it.isSelected }
        // Without both an amount and a channel selected, the tap sends nothing.
        if (selectedAmountIndex != -1 && selectedChannelIndex != -1) {
            val amountItem = amountAdapter.items[selectedAmountIndex]
            val channelItem = channelAdapter.items[selectedChannelIndex]
            API.get<BalanceService>().cashApply(channelItem.id.toString(), amountItem.value)
                .asResult(this) {

                    // Tells other screens listening on LiveBus to refresh their menu after a
                    // successful request.
                    LiveBus.with(RefreshMenuEvent::class.java).postValue(RefreshMenuEvent())

                    onLoadData(true)
                    Router.of("balance/cash/result")
                        .extras(bundleOf("result" to it))
                        .go(this@WalletActivity)
                    // The response is handed to the result page in the "result" extra before this
                    // screen closes.
                    finish()
                }
        }
    }


}
