/*
 * Runs the farm screen. It numbers each child of the grids layout as a plot view and wires plot,
 * reward and button clicks to server calls whose results go back into those views. A coroutine
 * tied to the view lifecycle ticks every plot once a second and polls the server every tenth tick.
 * Polling also fills the reward slots and shows or hides the rain button. Selection state is
 * shared by select, mark and selectNextGrid, and breedDialog holds the open seed dialog until it
 * is dismissed.
 */
package com.ellabex.superfarm.module.game.ui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope

import coil.Coil
import coil.request.LoadRequestBuilder

import com.ellabex.superfarm.module.game.Game
import com.ellabex.superfarm.module.game.R
import com.ellabex.superfarm.module.game.api.GameService
import com.ellabex.superfarm.module.game.data.AdvertReward
import com.ellabex.superfarm.module.game.data.FarmGoldRewardItem
import com.ellabex.superfarm.module.game.data.FarmGridItem
import com.ellabex.superfarm.module.game.ui.dialog.BreedDialog
import com.ellabex.superfarm.module.game.ui.dialog.RankDialog
import com.ellabex.superfarm.module.game.ui.widget.FarmGoldRewardView
import com.ellabex.superfarm.module.game.ui.widget.FarmGridView

import ezy.ui.extension.click
import ezy.ui.widget.countingtextview.CountingTextView

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.dradalin.framework.UserData
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchFragment

/**
 * 农场：格子、产量和余额、金币奖励、按钮和丰收雨。
 */
class FarmFragment : ArchFragment(R.layout.fragment_farm) {

    // 格子，下标为 gridId - 1
    lateinit var itemViews: List<FarmGridView>

    // 打开中的选种框
    var breedDialog: BreedDialog? = null

    /**
     * Set from each poll; rain() does nothing while it is false.
     */
    var canRain = false
    /**
     * Blocks a second rain request while one is pending, and a failed request sets it back to
     * false.
     */
    var isRaining = false

    private lateinit var goldViews: List<FarmGoldRewardView>

    // 选中待播种的格子，0 表示没有
    private var selectedGridId = 0

    override fun onSetupUI() {
        val root = requireView()
        // Every child of lyt_grids must be a FarmGridView or the cast throws. Child order fixes
        // the ids, so the third child is grid 3.
        itemViews = root.findViewById<ViewGroup>(R.id.lyt_grids).children.map { it as FarmGridView }.toList()
        itemViews.forEachIndexed { index, grid ->
            grid.gridId = index + 1
            grid.onSelect = { select(it) }
            // When the answer arrives, the cleared plot's view is found again at index id - 1.
            grid.onClear = { id -> API.get<GameService>().clear(id).asResult(this) { itemViews[id - 1].item = it.grid } }
            grid.onRipen = { refreshGrid(it) }
            grid.onHarvest = { id -> API.get<GameService>().harvest(id).asResult(this, onResult = GridHarvestHandler(this, id)) }
            grid.onUnlock = { id -> API.get<GameService>().unlockGrid(id).asResult(this, onResult = GridUnlockHandler(this, id)) }
        }

        // The same cast rule applies to the reward slots, and their order matches the list index
        // used in polling.
        goldViews = root.findViewById<ViewGroup>(R.id.lyt_golds).children.map { it as FarmGoldRewardView }.toList()
        goldViews.forEach { view ->
            val gold = FarmFragmentGoldAwardClick(view, this)
            val produce = FarmFragmentProduceAwardClick(this, view)
            // itemId 0 is a gold coin for the balance; other ids are produce
            view.click { if (view.item.itemId == 0) gold(it) else produce(it) }
        }

        // Both counters observe LiveData through the view lifecycle owner, so observation stops
        // when the view is destroyed.
        Game.produce.observe(viewLifecycleOwner, FarmFragmentCountingObserver(root.findViewById<CountingTextView>(R.id.txt_produce).animator))
        UserData.balance.observe(viewLifecycleOwner, FarmFragmentCountingObserver(root.findViewById<CountingTextView>(R.id.txt_balance).animator))

        root.findViewById<View>(R.id.btn_handbook).click(block = FarmFragmentHandbookClick(this))
        root.findViewById<View>(R.id.btn_market).click(block = FarmFragmentMarketClick(this))
        root.findViewById<View>(R.id.btn_roulette).click(block = FarmFragmentRouletteClick(this))
        root.findViewById<View>(R.id.btn_growth).click(block = FarmFragmentGrowthButtonClick(this))
        root.findViewById<View>(R.id.btn_rank).click { RankDialog(requireActivity()).show() }
        root.findViewById<View>(R.id.btn_share).click { share() }
        root.findViewById<View>(R.id.btn_rain).click { rain() }

        // 每秒走一次倒计时，每 10 秒拉一次地块
        viewLifecycleOwner.lifecycleScope.launch {
            // Counts ticks since setup; ticks 10, 20 and every later multiple of 10 trigger a
            // poll.
            var seconds = 0
            while (true) {
                // The view owner's lifecycleScope cancels this loop at delay when the view is
                // destroyed, so the endless loop ends with the screen.
                delay(1000)
                // Every plot counts down against the same timestamp within one tick.
                val now = System.currentTimeMillis()
                itemViews.forEach { it.update(now) }
                breedDialog?.update()
                if (++seconds % 10 == 0) polling()
            }
        }
    }

    override fun onLoadData(isRefresh: Boolean) {
        // The two requests are independent: refresh fills the totals, and polling fills the plots,
        // the reward slots and the rain button.
        refresh()
        polling()
    }

    fun refresh() {
        API.get<GameService>().index().asResult(this) {
            // postValue accepts the result from any thread, and the counting observers then
            // animate toward the new values.
            UserData.balance.postValue(it.balance)
            Game.produce.postValue(it.product)
        }
    }

    fun polling() {
        API.get<GameService>().polling().asResult(this) {
            // Only plots named in the answer are replaced, and each gridId must be in
            // 1..itemViews.size to map to a view.
            it.list.forEach { grid -> itemViews[grid.gridId - 1].item = grid }
            // A slot without a server item gets an empty FarmGoldRewardItem. For example, four
            // slots and two items leave slots 3 and 4 empty.
            goldViews.forEachIndexed { index, view -> view.item = it.goldReward.items.getOrElse(index) { FarmGoldRewardItem() } }
            canRain = it.harvestRain.reward
            requireView().findViewById<View>(R.id.btn_rain).visibility = if (canRain) View.VISIBLE else View.GONE
        }
    }

    fun refreshGrid(gridId: Int) {
        API.get<GameService>().grid(gridId).asResult(this) { itemViews[gridId - 1].item = it }
    }

    // 选中格子并打开选种框
    private fun select(gridId: Int) {
        // The mark comes first, so tapping another plot while the dialog is open only moves the
        // target.
        mark(gridId)
        if (breedDialog != null) return
        // The seed callback reads selectedGridId when a seed is chosen, not when the dialog opens,
        // so it follows later marks. The special item goes to the plot the server names in
        // specialGridId.
        API.get<GameService>().produceList().asResult(this) { produces ->
            breedDialog = BreedDialog(requireActivity(), produces) { itemId ->
                val id = if (itemId == Game.SPECIAL_ITEM_ID) produces.specialGridId else selectedGridId
                API.get<GameService>().breed(id, itemId).asResult(this, onResult = BreedHandler(this))
            }.apply {
                // Dismissal frees breedDialog for the next dialog and clears every plot's
                // selection.
                setOnDismissListener {
                    breedDialog = null
                    mark(0)
                }
                show()
                // 四叶草生长中：重开的选种框接着显示它的倒计时
                itemViews.getOrNull(produces.specialGridId - 1)?.item
                    ?.takeIf { it.itemId == Game.SPECIAL_ITEM_ID && it.state == FarmGridItem.BREEDING }?.let { updateClover(it.ripeAt) }
            }
        }
    }

    /**
     * 选中下一块空地；没有了就关掉选种框
     */
    fun selectNextGrid() {
        // Plots are searched in id order, so the lowest-numbered idle plot is picked.
        val next = itemViews.firstOrNull { it.item.state == FarmGridItem.IDLE }
        if (next != null) mark(next.gridId) else breedDialog?.dismiss()
    }

    private fun mark(gridId: Int) {
        selectedGridId = gridId
        // Ids start at 1, so mark(0) matches no plot and clears the selection.
        itemViews.forEach { it.isSelected = it.gridId == gridId }
    }

    private fun rain() {
        // Does nothing unless the last poll allowed rain and no rain request is pending.
        if (!canRain || isRaining) return
        isRaining = true
        API.get<GameService>().rain().asResult(this, onFailure = { isRaining = false }, onResult = HarvestRainHandler(this))
    }

    fun playAdvert(scene: Int, onReward: (AdvertReward) -> Unit) {
        API.get<GameService>().playAdvert(scene).asResult(this, onResult = FarmFragmentPlayAdvertCallback(this, onReward))
    }

    fun share() {
        API.get<GameService>().shareInfo().asResult(this, onResult = FarmFragmentShareAction)
    }

    fun animGrowth() {
        itemViews.forEach { it.blink() }
    }

    /**
     * "+数量" 带产品图标，从格子飞到产量计数
     */
    fun animFly(view: View, itemId: Int, amount: String) {
        val root = requireView() as ViewGroup
        val target = root.findViewById<View>(R.id.txt_produce)
        val text = AppCompatTextView(root.context).apply {
            text = "+$amount"
            setTextColor(Color.WHITE)
        }
        // The product icon is read from the app's assets by item id and passed to a target built
        // on the label.
        Coil.imageLoader(root.context).execute(LoadRequestBuilder(root.context).data("file:///android_asset/produce/image/$itemId/1.png").target(AnimFlyTarget(text)).build())
        root.addView(text, WRAP_CONTENT, WRAP_CONTENT)

        // All three positions are window coordinates, so subtracting the root's position gives
        // offsets inside the root.
        val origin = IntArray(2).also { root.getLocationInWindow(it) }
        val from = IntArray(2).also { view.getLocationInWindow(it) }
        val to = IntArray(2).also { target.getLocationInWindow(it) }
        // The label starts at the source view's centre. A root at (0, 100) and an 80 by 80 view at
        // (40, 300) give (80, 240).
        text.translationX = (from[0] - origin[0] + view.width / 2).toFloat()
        text.translationY = (from[1] - origin[1] + view.height / 2).toFloat()
        // The label moves to the target's top-left corner over one second and removes itself when
        // done.
        text.animate()
            .translationX((to[0] - origin[0]).toFloat())
            .translationY((to[1] - origin[1]).toFloat())
            .setDuration(1000)
            .withEndAction { root.removeView(text) }
            .start()
    }

    /**
     * 丰收雨：一层蓝色淡入淡出，结束后回调
     */
    fun animRain(onEnd: () -> Unit) {
        val root = requireView() as ViewGroup
        val rain = View(root.context).apply {
            setBackgroundColor(0x663399FF)
            alpha = 0f
        }
        root.addView(rain, MATCH_PARENT, MATCH_PARENT)
        // The overlay only goes from clear to opaque. It is removed at the end of that second, and
        // only then is onEnd called.
        rain.animate().alpha(1f).setDuration(1000).withEndAction {
            root.removeView(rain)
            onEnd()
        }.start()
    }
}
