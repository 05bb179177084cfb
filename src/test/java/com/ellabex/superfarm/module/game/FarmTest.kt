/*
 * Runs the farm screen end to end against StubServer. Each test signs in, shapes server.state
 * through openFarm's prepare block, opens MainActivity by its route and waits until plot 9 carries
 * its grid id. It then taps plots, buttons and dialogs and waits for the server's answers to land.
 * Plots come from FarmFragment.itemViews in id order, and their children are reached by index: 2
 * is the Lottie item, 3 the icon, 4 the countdown text. opens captures the dialog that an action
 * shows, and waitUntil keeps idling the main looper because answers arrive on OkHttp's threads.
 */
package com.ellabex.superfarm.module.game

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ellabex.superfarm.AppTest
import com.ellabex.superfarm.module.user.texts
import com.ellabex.superfarm.module.game.ui.FarmFragment
import com.ellabex.superfarm.module.game.ui.dialog.*
import com.ellabex.superfarm.module.main.ui.MainActivity
import com.google.android.material.tabs.TabLayout
import me.dradalin.framework.UserData
import me.dradalin.framework.ui.dialog.WXSharePosterDialog
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import com.airbnb.lottie.LottieAnimationView
import com.ellabex.superfarm.module.game.data.RankItem
import ezy.ui.recycleview.adapter.endless.EndlessAdapter
import stubs.server.STEP
import stubs.server.StubState
import java.time.Duration

class FarmTest : AppTest() {
    private lateinit var main: MainActivity
    /**
     * single() fails the test if the main screen holds no FarmFragment, or more than one.
     */
    private val farm get() = main.supportFragmentManager.fragments.filterIsInstance<FarmFragment>().single()
    private val st get() = server.state
    /**
     * Plot ids start at 1, so plot 1 is itemViews[0].
     */
    private fun plot(id: Int) = farm.itemViews[id - 1]
    private fun icon(id: Int) = plot(id).getChildAt(3)
    private fun item(id: Int) = plot(id).getChildAt(2) as LottieAnimationView
    private fun countdown(id: Int) = plot(id).getChildAt(4) as TextView
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.row(list: Int, i: Int): View {
        // Idles first so that the RecyclerView has bound its holders. A position that is not bound
        // yet fails on the !!.
        idle()
        return findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(i)!!.itemView
    }
    /**
     * Idles after the click so that anything the click posted runs before the next check.
     */
    private fun tap(v: View) = v.performClick().also { idle() }

    /** The farm tab, with the stand-in's farm prepared first. */
    private fun openFarm(prepare: StubState.() -> Unit = {}) {
        signIn()
        st.popupShown = true
        st.prepare()
        main = open("main", MainActivity::class.java)
        // Plot 9's grid id turning 9 is the sign that the farm's plots have been filled from the
        // server.
        waitUntil("the plots") { plot(9).item.gridId == 9 }
        settle() // the farm's first answers (its counters too) land before a tap, not after it
    }

    /**
     * Changes a plot on the server side only, at plots[id − 1]. By default it is state 2 with
     * ripeAt set to the server's now plus 60 s. For example, grow(1) makes plots[0] ripe in a
     * minute.
     */
    private fun StubState.grow(id: Int, itemId: Int = 1, state: Int = 2, ripeIn: Int = 60, event: Int = 0) =
        plots[id - 1].apply { this.state = state; this.itemId = itemId; ripeAt = now + ripeIn; eventId = event }

    private inline fun <reified T : Dialog> opens(act: () -> Unit): T {
        // The dialog showing before the action is remembered, so an older dialog can't satisfy the
        // wait. The new one must also be of type T and showing.
        val before = ShadowDialog.getLatestDialog()
        act()
        waitUntil(T::class.java.simpleName) { ShadowDialog.getLatestDialog().let { it !== before && it is T && it.isShowing } }
        idle()
        return ShadowDialog.getLatestDialog() as T
    }

    @Test
    fun plotsCountersGoldAndRainShowTheServersFarm() {
        // addStock(1, 3 * STEP) is what makes the produce counter read "3" later in the test.
        openFarm { addStock(1, 3 * STEP) }
        assertEquals(listOf(1, 1, 1, 1, 1, 1, 0, 0, 0), farm.itemViews.map { it.item.state })
        assertEquals(listOf(-2, -2, -1), (7..9).map { plot(it).item.itemId })
        assertTrue(icon(1).isShown)
        waitUntil("the counters") { listOf(R.id.txt_produce, R.id.txt_balance).map { main.findViewById<TextView>(it).text.toString() } == listOf("3", "1") }
        val golds = main.findViewById<ViewGroup>(R.id.lyt_golds)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), (0..2).map { golds.getChildAt(it).visibility })
        assertTrue(main.findViewById<View>(R.id.btn_rain).isShown)
    }

    @Test
    fun plantingMovesToTheNextIdlePlotAndUnlocksTheNextSeed() {
        openFarm()
        val dialog = opens<BreedDialog> { tap(icon(1)) }
        // Row 1 is still locked at this point, so tapping it only shows a toast.
        tap(dialog.row(R.id.list, 1))
        assertEquals("种植3次小麦后解锁", lastToast())
        // Each planting fills the selected plot and selects the next idle one. Plots 1 and 2 are
        // planted in turn, with plot 3 selected after the second.
        for (id in 1..2) {
            tap(dialog.row(R.id.list, 0))
            waitUntil("plot $id planted") { plot(id).item.state == 2 }
            assertTrue(plot(id + 1).isSelected)
        }
        // The third wheat planting unlocks the second seed, and its row then plants on plot 4.
        val unlock = opens<UnlockDialog> { tap(dialog.row(R.id.list, 0)) }
        assertEquals("恭喜解锁：玉米", unlock.text(R.id.txt_title))
        tap(dialog.row(R.id.list, 1))
        waitUntil("corn planted") { plot(4).item.itemId == 2 }
    }

    @Test
    fun animalsArePlantedAndShow() {
        // Plot 2 already grows item 1001, so the wait needs both plot 1's new animal and plot 2's
        // animal to load.
        openFarm { grow(2, 1001) }
        val dialog = opens<BreedDialog> { tap(icon(1)) }
        dialog.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        tap(dialog.row(R.id.list, 0))
        waitUntil("the chicken planted") { plot(1).item.itemId == 1000 }
        Thread.sleep(600) // the seeding's 500 ms, on the clock that the plots read
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // the farm's next tick
        waitUntil("the chicken and the pig") { item(1).composition != null && item(2).composition != null }
    }

    @Test
    fun cloverIsPlantedOnceWithItsCountdown() {
        openFarm { bonusItem[2] = 1 }
        val dialog = opens<BreedDialog> { tap(icon(5)) }
        dialog.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        tap(dialog.findViewById(R.id.img_clover))
        // The clover lands on plot 1, not on plot 5 whose icon opened the dialog.
        waitUntil("the clover") { plot(1).item.itemId == 2000 }
        assertTrue(dialog.findViewById<View>(R.id.lyt_clover_cd).isShown)
        assertTrue(dialog.text(R.id.txt_clover_cd).matches(Regex("0[01]:[05]\\d:\\d\\d")))
        val grains = dialog.findViewById<ViewGroup>(R.id.grains)
        // Only grain 2 of the four takes clover_bg2, matching the one bonusItem entry, at index 2,
        // that openFarm set to 1.
        assertEquals(listOf(0, 0, 1, 0).map { if (it > 0) R.mipmap.clover_bg2 else R.mipmap.clover_bg }, (0..3).map { shadowOf(grains.getChildAt(it).background).createdFromResId })
        waitUntil("the refusal") { tap(dialog.findViewById(R.id.img_clover)); lastToast() == "一次只能种植一颗幸运草" }
        dialog.dismiss()
        idle()
        // A newly opened BreedDialog still shows the clover countdown, so the countdown outlives
        // the dialog it started in.
        val reopened = opens<BreedDialog> { tap(icon(2)) }
        reopened.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        assertTrue(reopened.findViewById<View>(R.id.lyt_clover_cd).isShown)
    }

    @Test
    fun clearingAnEventStartsTheCountdown() {
        openFarm { grow(1, event = 2) }
        // With event 2 on the plot the countdown is hidden. Tapping the icon clears the event on
        // the server, after which the countdown shows and the icon hides.
        assertFalse(countdown(1).isShown)
        tap(icon(1))
        waitUntil("the event cleared") { plot(1).item.eventId == 0 }
        assertTrue(countdown(1).isShown)
        assertFalse(icon(1).isShown)
    }

    @Test
    fun aPlotRipensWhenItsCountdownEnds() {
        openFarm { grow(1) }
        // grow(1) put ripeness 60 s ahead, so the text reads 00:01:00 or 00:00:5x. lineCount 1
        // checks that it fits on one line.
        assertTrue(countdown(1).text.matches(Regex("00:0(0:5\\d|1:00)")))
        assertEquals(1, countdown(1).lineCount)
        // Both clocks move 60 s: the server's, so that its plot is ripe, and the device's, so that
        // the plot's own countdown ends.
        st.clock += 60
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60))
        waitUntil("the plot to ripen") { plot(1).item.state == 3 }
        assertTrue(icon(1).isShown)
    }

    @Test
    fun harvestShowsTheProduceAndTheAdvertDoublesIt() {
        // Plot 2 holds a ripe item 2000, and harvesting it gives an UnlockDialog instead of a
        // produce dialog.
        openFarm { grow(1, state = 3); grow(2, 2000, state = 3) }
        val got = opens<GetProduceDialog> { tap(icon(1)) }
        assertEquals(1, plot(1).item.state)
        assertEquals("x 10", got.text(R.id.txt_amount))
        waitUntil("the produce") { Game.produce.value == 10 }
        // The advert's dialog also shows x 10, and produce reaches 20 both in the app and on the
        // server.
        val doubled = opens<GetProduceDialog> { tap(got.findViewById(R.id.btn_action)) }
        assertEquals("x 10", doubled.text(R.id.txt_amount))
        waitUntil("the doubled produce") { Game.produce.value == 20 && st.product == 20 }
        val shard = opens<UnlockDialog> { tap(icon(2)) }
        assertEquals("恭喜获得：幸运徽章碎片", shard.text(R.id.txt_title))
    }

    @Test
    fun lockedPlotsUnlockByShareAndByAdvert() {
        openFarm()
        // the plot takes taps on its icon's opaque pixels, which Robolectric's legacy graphics leave blank (FarmGridViewTest)
        opens<WXSharePosterDialog> { plot(9).onUnlock!!(9) }
        // Plot 9 stays locked while the share poster is shown, but plot 7 unlocks once its unlock
        // call finishes.
        assertEquals(0, plot(9).item.state)
        plot(7).onUnlock!!(7)
        waitUntil("plot 7 unlocked") { plot(7).item.state == 1 }
    }

    @Test
    fun speedUpAfterTheAdvertBringsRipeningForward() {
        // With ripeIn 900 the speed-up moves the ripe time 600 s earlier, from now + 900 to now +
        // 300.
        openFarm { grow(1, 6, ripeIn = 900) }
        val ripeAt = plot(1).item.ripeAt
        tap(opens<GrowthDialog> { tap(main.findViewById(R.id.btn_growth)) }.findViewById(R.id.btn_action))
        waitUntil("the speed-up") { plot(1).item.ripeAt == ripeAt - 600 }
    }

    @Test
    fun harvestRainRainsThenShowsItsProduce() {
        openFarm()
        val got = opens<GetProduceDialog> { tap(main.findViewById(R.id.btn_rain)) }
        // The rain gives x 5 and then clears canRain. Its doubling brings produce to 10, and the
        // farm is no longer raining by then.
        assertEquals("x 5", got.text(R.id.txt_amount))
        assertFalse(farm.canRain)
        opens<GetProduceDialog> { tap(got.findViewById(R.id.btn_action)) }
        waitUntil("the doubled produce") { Game.produce.value == 10 && st.product == 10 }
        assertFalse(farm.isRaining)
    }

    @Test
    fun goldRewardsPayProduceOrBalance() {
        openFarm()
        val golds = main.findViewById<ViewGroup>(R.id.lyt_golds)
        // Gold 0 pays x 3 produce and hides itself. Gold 1 pays balance, shown in an AlertDialog,
        // and the balance ends at 1.2.
        val got = opens<GetProduceDialog> { tap(golds.getChildAt(0)) }
        assertEquals("x 3", got.text(R.id.txt_amount))
        assertFalse(golds.getChildAt(0).isShown)
        val coin = opens<AlertDialog> { tap(golds.getChildAt(1)) }
        assertTrue(coin.text(android.R.id.message).endsWith("实际可提现余额增加了19"))
        waitUntil("the balance") { UserData.balance.value == 1.2 }
    }

    @Test
    fun marketBuysSellsAndRefusesWhatTheUserLacks() {
        openFarm()
        val market = opens<MarketDialog> { tap(main.findViewById(R.id.btn_market)) }
        assertTrue(market.row(R.id.list, 0).texts().containsAll(listOf("买", "卖")))
        var trade = opens<MarketTradeDialog> { tap(market.row(R.id.list, 0).findViewById(R.id.btn_buy)) }
        // Buying from row 0 costs 0.02, taking the balance from 1 to 0.98. Selling then pays
        // +0.02, and row 1's sell dialog keeps submit disabled.
        val bought = opens<GetProduceDialog> { tap(trade.findViewById(R.id.btn_submit)) }
        assertEquals("x 1", bought.text(R.id.txt_amount))
        waitUntil("the balance") { UserData.balance.value == 0.98 }
        bought.dismiss()
        trade = opens { tap(market.row(R.id.list, 0).findViewById(R.id.btn_sell)) }
        val sold = opens<GetGoldDialog> { tap(trade.findViewById(R.id.btn_submit)) }
        assertEquals("+0.02", sold.text(R.id.txt_amount))
        sold.dismiss()
        trade = opens { tap(market.row(R.id.list, 1).findViewById(R.id.btn_sell)) }
        assertFalse(trade.findViewById<View>(R.id.btn_submit).isEnabled)
        val money = market.text(R.id.txt_money)
        market.dismiss()
        idle()
        UserData.balance.value = 7.0 // a closed market no longer follows the balance
        assertEquals(money, market.text(R.id.txt_money))
    }

    @Test
    fun handbookShowsProgressAndBothKinds() {
        openFarm()
        val book = opens<HandbookDialog> { tap(main.findViewById(R.id.btn_handbook)) }
        assertEquals("20.00%", book.text(R.id.txt_progress))
        assertEquals("1.88元", book.text(R.id.txt_today_price))
        val list = book.findViewById<RecyclerView>(R.id.list)
        // itemCount is read from the same adapter before and after the tab switch, so the tab
        // swaps the list's data rather than the list itself.
        assertEquals(6, list.adapter!!.itemCount)
        book.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        assertEquals(4, list.adapter!!.itemCount)
    }

    @Test
    fun rankLoadsMoreAndReloadsOnTabSwitch() {
        openFarm()
        val rank = opens<RankDialog> { tap(main.findViewById(R.id.btn_rank)) }
        val list = rank.findViewById<RecyclerView>(R.id.list)
        // rows is the adapter's live item list, so the waits see pages as they arrive. The first
        // page holds 10, scrolling to position 10 loads 3 more, and switching tabs replaces them
        // with the other ranking's first 10.
        val rows = (list.adapter as EndlessAdapter).items
        waitUntil("the first page") { rows.size == 10 }
        assertEquals("320", (rows[0] as RankItem).amount)
        list.scrollToPosition(10)
        waitUntil("the second page") { rows.size == 13 }
        rank.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        waitUntil("the balance ranking") { (rows.firstOrNull() as RankItem?)?.amount == "12.50" }
        assertEquals(10, rows.size)
    }

    @Test
    fun rouletteStopsOnTheServersPrize() {
        openFarm()
        val wheel = opens<RouletteDialog> { tap(main.findViewById(R.id.btn_roulette)) }
        assertEquals("今日剩余 3 张抽奖券", wheel.text(R.id.txt_ticket))
        val got = opens<GetProduceDialog> { tap(wheel.findViewById(R.id.btn_action)) }
        assertEquals("x 5", got.text(R.id.txt_amount))
        // One spin uses a ticket, taking the count from 3 to 2, and pays x 5 produce.
        assertEquals("今日剩余 2 张抽奖券", wheel.text(R.id.txt_ticket))
    }

    @Test
    fun rouletteWithoutTicketsEarnsOneByAdvert() {
        openFarm { tickets = 0 }
        val wheel = opens<RouletteDialog> { tap(main.findViewById(R.id.btn_roulette)) }
        // With no tickets the action button goes through the advert, which grants one ticket,
        // shown as +1.
        tap(wheel.findViewById(R.id.btn_action))
        waitUntil("a ticket") { wheel.text(R.id.txt_ticket) == "今日剩余 1 张抽奖券" }
        assertEquals("+1", wheel.text(R.id.txt_ticket_add))
    }
}
