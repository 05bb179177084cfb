/*
 * Bottom sheet for choosing what to breed. Tabs switch a horizontal list between plant and animal
 * items, and a third tab, when present, shows a clover panel with four grain counters. Tapping an
 * unlocked list item or a clover control calls onBreed with an item id, while a locked item shows
 * its tips. Callers push state back in through two methods: updateClover stores the ripen time and
 * refreshes the countdown, and updateUnlock clears one item's lock and refreshes the visible list.
 * Each unlock replaces produces with a new copy, so a later tab switch reads the updated lists.
 */
package com.ellabex.superfarm.module.game.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.FrameLayout

import androidx.core.view.get
import androidx.core.view.isGone
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.ellabex.superfarm.module.game.BR
import com.ellabex.superfarm.module.game.Game
import com.ellabex.superfarm.module.game.R
import com.ellabex.superfarm.module.game.data.FarmProduceList
import com.ellabex.superfarm.module.game.data.ProduceItem

import ezy.extension.formatCountdown
import ezy.handy.extension.toast
import ezy.ui.background.BackgroundTextView
import ezy.ui.background.ShadowedLinearLayout
import ezy.ui.badge.BadgeDrawable
import ezy.ui.dialog.BottomDialog
import ezy.ui.extension.click
import ezy.ui.recycleview.adapter.SingleTypeAdapter
import ezy.ui.recycleview.itemtype.databinding.BindingHolder
import ezy.ui.recycleview.itemtype.databinding.BindingType

import kotlin.math.max

import me.dradalin.framework.ConfigData
import me.dradalin.framework.Env
import me.dradalin.framework.extenstion.logE
import me.dradalin.framework.util.update

class BreedDialog(
    activity: FragmentActivity, produces: FarmProduceList,
    private val onBreed: (itemId: Int) -> Unit,
) : BottomDialog(activity, 0, true) {
    /**
     * Clover ripen time in milliseconds, set by updateClover; 0 lets img_clover start a clover.
     */
    private var cloverRipeAt: Long = 0L
    /**
     * Shadows the constructor parameter so updateUnlock can swap in new copies.
     */
    private var produces: FarmProduceList = produces

    /**
     * Holds the rows of the selected plant or animal tab; each row binds its item and runs pending
     * bindings at once.
     */
    private val adapter = SingleTypeAdapter<ProduceItem, BindingHolder>(
        BindingType.of<ProduceItem>(R.layout.item_produce) { holder, item ->

            holder.itemView.setOnClickListener {
                // Only lock 0 breeds; a locked row toasts the item's tips instead.
                if (item.lock == 0)
                    onBreed(item.itemId)
                else
                    holder.itemView.context.toast(item.tips)
            }
            holder.binding?.setVariable(BR.item, item)
            holder.binding?.executePendingBindings()

        }
    )

    /**
     * Four badges, one per child of the grains layout, indexed like bonusItem; they are assigned
     * last in init.
     */
    private val grainDrawables: Array<BadgeDrawable>


    init {
        setView(R.layout.dialog_breed)

        setDimAmount(0.0f)


        // tabs
        findViewById<TabLayout>(R.id.tabs).addTab(
            findViewById<TabLayout>(R.id.tabs).newTab().setText("植物")
        )
        findViewById<TabLayout>(R.id.tabs).addTab(
            findViewById<TabLayout>(R.id.tabs).newTab().setText("动物")
        )
        // The third tab is added only in mode 0 when special items exist, so position 2 occurs
        // only then.
        if (ConfigData.mode == 0 && this.produces.special.isNotEmpty()) {
            findViewById<TabLayout>(R.id.tabs).addTab(
                findViewById<TabLayout>(R.id.tabs).newTab().setText("幸运草")
            )
        }
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                logE("tab selected ===> " + tab.tag)
                if (tab.position == 0) {
                    // The list contents are replaced wholesale, and notifyDataSetChanged redraws
                    // every row.
                    adapter.items.clear()
                    adapter.items.addAll(this@BreedDialog.produces.plant)
                    adapter.notifyDataSetChanged()
                } else if (tab.position == 1) {
                    adapter.items.clear()
                    adapter.items.addAll(this@BreedDialog.produces.animal)
                    adapter.notifyDataSetChanged()
                } else if (tab.position == 2) {
                    // Reads bonusItem entries 0 to 3, which must exist, and gives each one to a
                    // grain slot.
                    setGrainCount(0, this@BreedDialog.produces.bonusItem[0])
                    setGrainCount(1, this@BreedDialog.produces.bonusItem[1])
                    setGrainCount(2, this@BreedDialog.produces.bonusItem[2])
                    setGrainCount(3, this@BreedDialog.produces.bonusItem[3])
                }

                // Position 2 hides the list and shows the clover panel; positions 0 and 1 do the
                // reverse.
                findViewById<RecyclerView>(R.id.list).isGone = (tab.position == 2)
                findViewById<FrameLayout>(R.id.lyt_tab3).isGone = (tab.position != 2)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                logE("tab reselected ===> " + tab.tag)
            }
        })

        // list
        findViewById<RecyclerView>(R.id.list).layoutManager =
            LinearLayoutManager(findViewById<RecyclerView>(R.id.list).context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        // 幸运草
        findViewById<ImageView>(R.id.img_clover).click {
            // A nonzero ripen time means a clover is already growing, so a second one is refused
            // with a toast.
            if (cloverRipeAt == 0L) {
                onBreed(Game.SPECIAL_ITEM_ID)
            } else {
                it.toast("一次只能种植一颗幸运草")
            }
        }

        // This button skips the cloverRipeAt check; update hides it while a clover is growing.
        findViewById<BackgroundTextView>(R.id.btn_clover).click {
            onBreed(Game.SPECIAL_ITEM_ID)
        }
        // Starts with plants to match the first tab, which TabLayout selects when it is added.
        adapter.items.addAll(this.produces.plant)

        grainDrawables = arrayOf(
            BadgeDrawable(dp2px(9f), 0),
            BadgeDrawable(dp2px(9f), 0),
            BadgeDrawable(dp2px(9f), 0),
            BadgeDrawable(dp2px(9f), 0),
        )

    }

    /**
     * Shows either the clover button or a countdown. The remaining time is cloverRipeAt minus
     * Env.serverTime, clamped at 0, so 5000 and 8000 show 0.
     */
    fun update() {
        if (cloverRipeAt > 0) {
            findViewById<BackgroundTextView>(R.id.btn_clover).isGone = true
            findViewById<ShadowedLinearLayout>(R.id.lyt_clover_cd).isGone = false
            findViewById<BackgroundTextView>(R.id.txt_clover_cd).text =
                max(cloverRipeAt - Env.serverTime, 0L).formatCountdown()
        } else {
            findViewById<ShadowedLinearLayout>(R.id.lyt_clover_cd).isGone = true
            findViewById<BackgroundTextView>(R.id.btn_clover).isGone = false
        }
    }

    fun updateClover(ripeAt: Int) {
        // 成熟时间

        cloverRipeAt = ripeAt * 1000L
        update()

    }

    fun updateUnlock(itemId: Int) {
        // Ids of 0 or below are ignored.
        if (itemId <= 0) {
            return
        }

        // Sets lock to 0 on matching items in both lists; an id found in neither leaves the
        // contents unchanged.
        produces = produces.copy(plant = produces.plant.map {
            if (it.itemId == itemId) it.copy(lock = 0) else it
        }, animal = produces.animal.map {
            if (it.itemId == itemId) it.copy(lock = 0) else it
        })
        // Only the visible list is diffed, with rows matched by itemId. Tab 2 has no list, and the
        // other list picks up the new copy on its next selection.
        when (findViewById<TabLayout>(R.id.tabs).selectedTabPosition) {
            0 -> {
                adapter.update(produces.plant) { old, new -> old.itemId == new.itemId }
            }
            1 -> {
                adapter.update(produces.animal) { old, new -> old.itemId == new.itemId }
            }
        }
    }

    companion object {
        val CLOVER = arrayOf(
            R.mipmap.clover_0,
            R.mipmap.clover_1,
            R.mipmap.clover_2,
            R.mipmap.clover_3,
        )
    }


    private fun setGrainCount(index: Int, number: Int) {
        // The index-th child of grains must be an ImageView.
        val imageView = findViewById<LinearLayout>(R.id.grains)[index] as ImageView
        val dr = grainDrawables[index]

        dr.text = "$number"
        val bounds = dr.bounds
        // Moves the badge to the view's bottom-right corner and keeps its size: a 60 by 60 view
        // with a 20 by 20 badge puts it at 40, 40.
        bounds.offsetTo(
            imageView.width - bounds.width(),
            imageView.height - bounds.height()
        )
        dr.bounds = bounds
        // A zero count uses clover_bg, and any other count uses clover_bg2.
        if (number == 0) {
            imageView.setBackgroundResource(R.mipmap.clover_bg)
        } else {
            imageView.setBackgroundResource(R.mipmap.clover_bg2)
        }
        // Re-attaches the same badge after its text and bounds change.
        imageView.overlay.remove(dr)
        imageView.overlay.add(dr)
    }

}
