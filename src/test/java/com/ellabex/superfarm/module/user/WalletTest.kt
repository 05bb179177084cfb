/*
 * Robolectric tests cover the wallet's cash-out, its balance and withdrawal logs, and the rules
 * for fee text, amount choice and channel choice, all against the stub server. menu() reaches the
 * wallet through the Me tab, and identify() seeds a phone number and an Alipay account so the
 * first withdrawal passes the real-name check. Each test reads the server balance afterwards to
 * show whether money was actually taken.
 */
package com.ellabex.superfarm.module.user

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ellabex.superfarm.AppTest
import com.ellabex.superfarm.module.user.data.CashChannel
import com.ellabex.superfarm.module.user.data.CashItem
import com.ellabex.superfarm.module.user.data.MenuItem
import com.ellabex.superfarm.module.user.ui.alipay.AlipayInfoActivity
import com.ellabex.superfarm.module.user.ui.wallet.BalanceCashResultActivity
import com.ellabex.superfarm.module.user.ui.wallet.BalanceLogsActivity
import com.ellabex.superfarm.module.user.ui.wallet.WalletActivity
import com.ellabex.superfarm.module.user.ui.wallet.WithdrawLogsActivity
import ezy.ui.recycleview.adapter.ItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.server.AlipayAccount

/** Opens the Me tab and taps the server menu entry titled [title]. */
fun AppTest.menu(title: String) {
    // tab("me") also signs in and clears the popups before the menu lists are read.
    val me = tab("me").requireView()
    val lists = listOf(R.id.list0, R.id.list1, R.id.list2, R.id.list3).map { me.findViewById<RecyclerView>(it) }
    // Searches the four menu lists for the entry with this title; first throws if none has it. The
    // cast assumes every item in these lists is a MenuItem.
    val list = lists.first { rv -> (rv.adapter as ItemAdapter<*, *>).items.any { (it as MenuItem).title == title } }
    // The row index comes from the list that holds the title, and row() needs that row laid out on
    // screen.
    list.row((list.adapter as ItemAdapter<*, *>).items.indexOfFirst { (it as MenuItem).title == title }).performClick()
}

class WalletTest : AppTest() {

    private fun identify() {
        server.state.mobile = "13800000000"
        // A phone number plus a bound Alipay account is what
        // cashOutShowsTheResultAndTakesItFromTheBalance needs for the withdrawal to go through.
        server.state.alipay = AlipayAccount("2088000000000001", "支付宝用户", "", "杭州")
    }

    private fun wallet() = menu("我的钱包").let { next(WalletActivity::class.java) }.also { settle() }

    @Suppress("UNCHECKED_CAST")
    private fun <T> RecyclerView.items() = (adapter as ItemAdapter<*, *>).items as List<T>

    @Test
    fun cashOutShowsTheResultAndTakesItFromTheBalance() {
        identify()
        val wallet = wallet()
        assertEquals("1.00", wallet.binding.balance)
        // Row 0 of listType is the Alipay channel, shown as 支付宝 on the result screen. Selecting it
        // makes the cash button send the request.
        wallet.binding.listType.row(0).performClick()
        click(wallet, R.id.btn_cash)
        val result = next(BalanceCashResultActivity::class.java)
        assertTrue(result.window.decorView.texts().containsAll(listOf("¥0.30", "支付宝", "提现申请已提交，预计1-3个工作日到账")))
        assertTrue(wallet.isFinishing)
        // Default amount 0.30 is taken from the 1.00 balance: 1.00 - 0.30 = 0.7. The 1e-9
        // tolerance absorbs floating-point error.
        assertEquals(0.7, server.state.balance, 1e-9)
        click(result, R.id.btn_done)
        assertTrue(result.isFinishing)
    }

    @Test
    fun balanceLogOpensFromTheWallet() {
        wallet().window.decorView.withText("明细").tap()
        val logs = next(BalanceLogsActivity::class.java)
        settle()
        assertTrue(logs.findViewById<RecyclerView>(R.id.list).row(0).texts().containsAll(listOf("新手红包", "+1.00")))
    }

    @Test
    fun withdrawalLogOpensFromTheMeMenu() {
        // The log is added before the menu opens, so the screen's first load returns it.
        server.state.withdrawLogs.add(server.state.log("提现到支付宝", "-0.30"))
        menu("提现记录")
        val logs = next(WithdrawLogsActivity::class.java)
        settle()
        assertTrue(logs.findViewById<RecyclerView>(R.id.list).row(0).texts().containsAll(listOf("提现到支付宝", "-0.30")))
    }

    @Test
    fun feeTextAmountAndChannelChoice() {
        // Only the phone is seeded, with no Alipay account, so the user starts out unidentified.
        server.state.mobile = "13800000000"
        val wallet = wallet()
        val b = wallet.binding
        assertEquals(listOf("1. 每次提现收取5%手续费", "2. 首次提现0.3元需先完成实名认证", "3. 提现1-3个工作日内到账"), b.txtFeeExplain.text.split("\n"))
        // The first amount is preselected, and no channel is chosen until the user picks one.
        assertEquals(listOf(true, false, false, false), b.listAmount.items<CashItem>().map { it.isSelected })
        assertTrue(b.listType.items<CashChannel>().none { it.isSelected })

        // the first 0.3 needs an identified user: the real-name dialog, and nothing is sent
        click(wallet, R.id.btn_cash)
        latest<AlertDialog>().run {
            assertEquals("首次提现前需要先进行实名认证", findViewById<TextView>(android.R.id.message)!!.text.toString())
            getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        }
        // Cancelling the real-name dialog leaves the balance untouched, which shows no request was
        // sent.
        assertEquals(1.0, server.state.balance, 1e-9)

        // an amount above the balance turns the button off
        b.listAmount.row(2).performClick()
        // The third amount is above the 1.00 balance, so the cash button turns off; choosing the
        // second amount turns it back on.
        assertFalse(b.btnCash.isEnabled)
        b.listAmount.row(1).performClick()
        assertTrue(b.btnCash.isEnabled)

        // Alipay not authorized (status 2): a tap authorizes and binds it instead of selecting it; the config reloads
        b.listType.row(0).performClick()
        settle()
        // Tapping the unauthorized channel marked the stub user identified and started
        // AlipayInfoActivity.
        assertTrue(server.state.isIdentified)
        assertEquals(AlipayInfoActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(1, b.listType.items<CashChannel>()[0].status)
        // After the reload the channel status is 1, but it is still not selected.
        assertTrue(b.listType.items<CashChannel>().none { it.isSelected })

        // with no channel chosen 立即提现 does nothing
        again(b.btnCash)
        settle()
        // Neither a new activity nor a change in balance shows that the tap sent nothing.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(1.0, server.state.balance, 1e-9)
    }
}
