/*
 * Checks the game's widgets and dialogs one at a time in a bare AppCompatActivity, without a
 * server round trip. It covers the plot view's states, countdown and callbacks, the tap delegate
 * that counts only opaque pixels, the breed dialog's locks and its single-clover rule, the trade
 * dialog's count bounds, and the roulette's stop angle. Server time is synced to the device clock
 * when the activity is first built, so ripe times written as serverTime plus seconds count down in
 * step with the clock. Time is moved with ShadowSystemClock instead of sleeping.
 */
package com.ellabex.superfarm.module.game

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ellabex.superfarm.AppTest
import com.ellabex.superfarm.module.game.data.FarmGridItem
import com.ellabex.superfarm.module.game.data.FarmProduceList
import com.ellabex.superfarm.module.game.data.MarketPopup
import com.ellabex.superfarm.module.game.data.ProduceItem
import com.ellabex.superfarm.module.game.ui.dialog.BreedDialog
import com.ellabex.superfarm.module.game.ui.dialog.MarketTradeDialog
import com.ellabex.superfarm.module.game.ui.widget.FarmGridView
import com.ellabex.superfarm.module.game.ui.widget.RouletteView
import com.google.android.material.tabs.TabLayout
import me.dradalin.framework.Env
import me.dradalin.framework.UserData
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

class FarmRulesTest : AppTest() {
    /**
     * Lazy, so the sync runs once and before the first view reads Env.serverTime.
     */
    private val activity by lazy {
        Env.syncServerTime(System.currentTimeMillis())
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }
    /**
     * Every event has downTime and eventTime 0 and y 0; only x and the action change from call to
     * call.
     */
    private fun touch(v: View, x: Float, action: Int = MotionEvent.ACTION_DOWN) =
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 0f, 0))

    @Test
    fun gridViewShowsEachStateAndCountsARealRipeTimeDown() {
        val calls = mutableListOf<String>()
        val grid = FarmGridView(activity).apply {
            gridId = 4
            onSelect = { calls += "select$it" }; onClear = { calls += "clear$it" }
            onHarvest = { calls += "harvest$it" }; onRipen = { calls += "ripen$it" }
        }
        // Children 2, 3 and 4 are the item view, the action icon and the countdown text, in that
        // order.
        val (item, icon, countdown) = listOf(2, 3, 4).map { grid.getChildAt(it) }
        fun show(state: Int, itemId: Int = 1, ripeIn: Int = 0, event: Int = 0) {
            // The third argument is the ripe time in server seconds, or 0 when ripeIn is not
            // positive. For example, ripeIn 3723 puts ripeness 1 h 2 min 3 s ahead. Every show
            // clicks the icon. The final calls list shows which clicks fire a callback: state 1
            // selects, state 2 with an event clears, and state 3 harvests.
            grid.item = FarmGridItem(state, itemId, if (ripeIn > 0) (Env.serverTime / 1000 + ripeIn).toInt() else 0, event, 4)
            icon.performClick()
        }
        show(0, -1)
        assertEquals(listOf(true, false, false), listOf(item.isVisible(), icon.isVisible(), countdown.isVisible()))
        show(1)
        assertEquals(listOf(false, true, false), listOf(item.isVisible(), icon.isVisible(), countdown.isVisible()))
        // With event 2 the icon shows instead of the countdown, even though the ripe time is still
        // ahead.
        show(2, ripeIn = 3723, event = 2)
        assertEquals(listOf(true, false), listOf(icon.isVisible(), countdown.isVisible()))
        val views = grid.childCount
        // Going from the event to plain growth adds exactly one child to the plot, measured
        // against the count taken just before.
        show(2, ripeIn = 3723)
        assertEquals(views + 1, grid.childCount)
        assertEquals(listOf(false, true), listOf(icon.isVisible(), countdown.isVisible()))
        // 3723 s is 01:02:03. Only the prefix is checked, because a second may pass before the
        // text is set.
        assertTrue((countdown as TextView).text.startsWith("01:02:0"))
        grid.blink()
        assertTrue(grid.getChildAt(1).isVisible())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3723))
        // The shadow clock has moved past the whole 3723 s, and after two update calls the
        // countdown is hidden. onRipen has also fired, which is why ripen4 comes before harvest4.
        repeat(2) { grid.update(0) }
        assertFalse(countdown.isVisible())
        show(3)
        assertTrue(icon.isVisible())
        assertEquals(listOf("select4", "clear4", "ripen4", "harvest4"), calls)
    }

    private fun View.isVisible() = visibility == View.VISIBLE

    @Test
    fun gridTapsCountOnlyOnOpaquePixels() {
        var clicks = 0
        val view = ImageView(activity).apply {
            // A 2×1 bitmap whose pixel 0 is transparent and pixel 1 is red. A down at x 0
            // (transparent) and a down at x 5 (outside) are refused, as is an ACTION_UP on the red
            // pixel. Only ACTION_DOWN at x 1 is consumed, giving exactly one click.
            setImageDrawable(BitmapDrawable(resources, Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888).apply { setPixel(1, 0, Color.RED) }))
            setOnTouchListener(FarmGridView.OpacityClickDelegate { clicks++ })
        }
        assertFalse(touch(view, 0f))
        assertFalse(touch(view, 1f, MotionEvent.ACTION_UP))
        assertFalse(touch(view, 5f))
        assertTrue(touch(view, 1f))
        assertEquals(1, clicks)
    }

    @Test
    fun breedDialogBreedsUnlockedItemsAndOneCloverAtATime() {
        val bred = mutableListOf<Int>()
        val plant = listOf(ProduceItem(1, "小麦", 0, "", ""), ProduceItem(2, "玉米", 1, "", "先种小麦"))
        val produces = FarmProduceList(plant, emptyList(), listOf(ProduceItem(2000, "幸运草", 0, "", "")), listOf(0, 1, 0, 0), 1)
        val dialog = BreedDialog(activity, produces) { bred += it }.apply { show() }
        idle()
        val list = dialog.findViewById<RecyclerView>(R.id.list)
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        // Row 0 breeds id 1. Row 1 is locked, so it only toasts the hint stored as its item's last
        // field, and bred holds just 1.
        row(0); row(1)
        assertEquals(listOf(1), bred)
        assertEquals("先种小麦", lastToast())
        // After updateUnlock(2) the second item counts as unlocked, and the same row tap now
        // breeds id 2.
        dialog.updateUnlock(2)
        idle()
        row(1)
        assertEquals(listOf(1, 2), bred)

        dialog.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        // The clover becomes ready 600 s from now. The text reads 00:10:00 or 00:09:59, depending
        // on whether a second has passed before it is drawn.
        dialog.updateClover((Env.serverTime / 1000 + 600).toInt())
        assertTrue(dialog.findViewById<TextView>(R.id.txt_clover_cd).text.matches(Regex("00:(09:59|10:00)")))
        // While the clover countdown runs, tapping the clover is refused with a toast and nothing
        // is bred.
        dialog.findViewById<View>(R.id.img_clover).performClick()
        assertEquals("一次只能种植一颗幸运草", lastToast())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(700))
        dialog.update()
        // 700 s is 100 s past the 600 s end, and the countdown stops at zeros instead of going
        // negative.
        assertEquals("00:00:00", dialog.findViewById<TextView>(R.id.txt_clover_cd).text)
        assertEquals(listOf(1, 2), bred)

        // Without special items the third tab is not added, which leaves two tabs.
        val noClover = BreedDialog(activity, produces.copy(special = emptyList())) {}
        assertEquals(2, noClover.findViewById<TabLayout>(R.id.tabs).tabCount)
    }

    @Test
    fun tradeDialogKeepsTheCountWithinWhatTheUserCanAffordOrHas() {
        // The count moves in steps of 10000, each costing 0.02. A balance of 0.05 pays for 20000
        // (0.04) but not 30000 (0.06), so one press of plus disables it. minus starts disabled at
        // the first step.
        UserData.balance.value = 0.05
        fun trade(isBuy: Boolean, have: Int) = MarketTradeDialog(activity, MarketPopup(1, "小麦", have, "0.02"), isBuy) {}
        val buy = trade(true, 0)
        fun TextView.t() = text.toString()
        val (plus, minus) = listOf(R.id.btn_plus, R.id.btn_minus).map { buy.findViewById<View>(it) }
        val (count, submit) = listOf(R.id.txt_count, R.id.btn_submit).map { buy.findViewById<TextView>(it) }
        assertEquals(listOf(true, false, true), listOf(plus.isEnabled, minus.isEnabled, submit.isEnabled))
        assertEquals("买(￥0.02)", submit.t())
        plus.performClick()
        assertEquals("20000", count.t())
        assertEquals("买(￥0.04)", submit.t())
        assertEquals(listOf(false, true), listOf(plus.isEnabled, minus.isEnabled))
        minus.performClick()
        assertEquals("10000", count.t())

        // Holding 5000 is less than one step of 10000, so submit is disabled. Holding 19999 falls
        // short of a second step of 20000, so plus is disabled.
        val sell = trade(false, 5000)
        assertFalse(sell.findViewById<View>(R.id.btn_submit).isEnabled)
        assertEquals("卖(￥0.02)", sell.findViewById<TextView>(R.id.btn_submit).t())
        assertFalse(trade(false, 19999).findViewById<View>(R.id.btn_plus).isEnabled)
    }

    @Test
    fun rouletteTurnsThreeRoundsOnToTheSlotAndReportsThePrize() {
        val ended = mutableListOf<Int>()
        val wheel = RouletteView(activity).apply {
            setData((1..8).map { RouletteView.Item(it, "奖品", R.mipmap.ic_produce) })
            onEndListener = { ended += it }
        }
        // Robolectric's choreographer runs an animation to its end at once, moving the clock by its duration
        val start = SystemClock.uptimeMillis()
        wheel.setResult(2, 7)
        idle()
        assertEquals(listOf(7), ended)
        // Eight slots of 45° each. Slot 2 stops at three turns plus (8 − 2) × 45, which is 1080 +
        // 270 = 1350.
        assertEquals(1350f, wheel.rotation)
        assertTrue(SystemClock.uptimeMillis() - start in 5625..5640)
        wheel.setResult(8, 1)
        idle()
        // Slot 8 adds (8 − 8) × 45 = 0, which gives 1080. The angle is worked out from zero each
        // time, not added to the previous 1350.
        assertEquals(1080f, wheel.rotation)
        assertEquals(listOf(7, 1), ended)
    }
}
