/*
 * Shows a buy or sell dialog for one market item, where the user steps a quantity up or down and
 * submits it to GameService. Quantities are kept as integers in txt_count, in STEP units. Each
 * plus or minus tap reads that text back and shifts it by one whole item. It then calls
 * updateAmount for the price label and updateCount to set the buttons against upperLimit.
 * Submitting closes the dialog and passes the returned logId to onTrade, and a 20-second countdown
 * also closes it.
 */
package com.ellabex.superfarm.module.game.ui.dialog

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ellabex.superfarm.module.game.Game
import com.ellabex.superfarm.module.game.R
import com.ellabex.superfarm.module.game.api.GameService
import com.ellabex.superfarm.module.game.data.MarketPopup
import ezy.ui.background.BackgroundTextView
import ezy.ui.dialog.CustomDialog
import ezy.ui.extension.click
import ezy.ui.extension.intValue
import me.dradalin.framework.UserData
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.util.CountdownManager

@SuppressLint("SetTextI18n")
class MarketTradeDialog(val activity: FragmentActivity, data: MarketPopup, isBuy: Boolean, onTrade: (String) -> Unit) : CustomDialog(activity) {

    // counts are kept in 1/STEP units of an item
    private val STEP = 10000

    init {
        GameDialogManager.init(this)

        // The layout is set before any findViewById below, since every lookup depends on it.
        setView(R.layout.dialog_market_trade)
        findViewById<ImageView>(R.id.btn_close).click { dismiss() }
        Game.setProduceImage(findViewById(R.id.img_produce), data.itemId, true)

        val price = data.price.toDouble()
        val balance = UserData.balance.value ?: 0.0
        // Buying is capped by what the balance buys in STEP units: a balance of 10.0 at price 2.5
        // gives 10 * 10000 / 2.5 = 40000, which is four items. Selling is capped by data.have.
        val upperLimit = if (isBuy) (balance * STEP / price).toInt() else data.have

        CountdownManager.add(findViewById(R.id.txt_cd), System.currentTimeMillis() + 20 * 1000, { millisRemaining ->
            findViewById<TextView>(R.id.txt_cd).text = "交易超时" + (millisRemaining / 1000) + "s"
        }, {
            dismiss()
        })

        findViewById<ImageView>(R.id.btn_minus).click(300) {
            // Integer division drops any fraction, so 20000 becomes 20000 / 10000 - 1 = 1 item,
            // and the amount shown is 1 * price.
            val count = findViewById<BackgroundTextView>(R.id.txt_count).intValue() / STEP - 1
            updateAmount(isBuy, count * price)
            updateCount(count * STEP, upperLimit)
        }

        findViewById<ImageView>(R.id.btn_plus).click(300) {
            val count = findViewById<BackgroundTextView>(R.id.txt_count).intValue() / STEP + 1
            updateAmount(isBuy, count * price)
            updateCount(count * STEP, upperLimit)
        }

        findViewById<TextView>(R.id.btn_submit).click {
            if (isBuy) {
                // The raw txt_count value, in STEP units, is sent as the quantity.
                API.get<GameService>().marketBuy(data.itemId, findViewById<BackgroundTextView>(R.id.txt_count).intValue()).asResult(activity) {
                    dismiss()
                    onTrade(it.logId)
                }
            } else {
                API.get<GameService>().marketSell(data.itemId, findViewById<BackgroundTextView>(R.id.txt_count).intValue()).asResult(activity) {
                    dismiss()
                    onTrade(it.logId)
                }
            }
        }

        findViewById<TextView>(R.id.btn_submit).setBackgroundResource(if (isBuy) R.mipmap.market_btn_buy1 else R.mipmap.market_btn_sell1)
        findViewById<TextView>(R.id.txt_name).text = data.itemName
        findViewById<TextView>(R.id.txt_have).text = "当前拥有：" + data.have
        // The dialog starts at one item, so if upperLimit is below STEP the submit button starts
        // disabled.
        updateAmount(isBuy, price)
        updateCount(STEP, upperLimit)
    }

    private fun updateAmount(isBuy: Boolean, amount: Double) {
        findViewById<TextView>(R.id.btn_submit).text = String.format("%s(￥%.2f)", if (isBuy) "买" else "卖", amount)
    }

    private fun updateCount(count: Int, max: Int) {
        findViewById<ImageView>(R.id.btn_plus).let {
            // Plus greys out when one more item would pass max, for example 40000 + 10000 > 40000.
            if (count + STEP > max) {
                it.setImageResource(R.mipmap.market_plus_grey)
                it.isEnabled = false
            } else {
                it.setImageResource(R.mipmap.market_plus)
                it.isEnabled = true
            }
        }

        findViewById<ImageView>(R.id.btn_minus).let {
            if (count <= STEP) {
                it.setImageResource(R.mipmap.market_minus_grey)
                it.isEnabled = false
            } else {
                it.setImageResource(R.mipmap.market_minus)
                it.isEnabled = true
            }
        }

        // Submit can be used only while count lies within 1..max.
        findViewById<TextView>(R.id.btn_submit).isEnabled = 1 <= count && max >= count
        findViewById<TextView>(R.id.btn_submit).alpha = if (1 <= count && max >= count) 1f else 0.5f

        findViewById<BackgroundTextView>(R.id.txt_count).text = "$count"
    }

}
