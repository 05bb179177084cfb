/*
 * Handles a planting result: it refreshes the planted grid's view, moves the selection on, updates
 * the handbook dialog when the special item is planted, and on a seed unlock shows an unlock
 * dialog whose action opens the handbook.
 */
package com.ellabex.superfarm.module.game.ui

import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.ellabex.superfarm.module.game.Game
import com.ellabex.superfarm.module.game.R
import com.ellabex.superfarm.module.game.data.FarmBreed
import com.ellabex.superfarm.module.game.ui.dialog.UnlockDialog

// 播种通知处理
internal class BreedHandler(private val fragment: FarmFragment) : (FarmBreed) -> Unit {

    override fun invoke(result: FarmBreed) {
        // Grid ids start at 1 while itemViews is zero-based, so gridId 5 updates itemViews[4]. The
        // view is deselected before selectNextGrid picks another grid.
        fragment.itemViews[result.grid.gridId - 1].apply {
            item = result.grid
            setSelected(false)
        }
        fragment.selectNextGrid()
        // 种植四叶草时更新手册四叶草图标
        if (result.grid.itemId == Game.SPECIAL_ITEM_ID) {
            fragment.breedDialog?.updateClover(result.grid.ripeAt)
        }
        // 解锁新种子时更新手册并弹出解锁提示
        if (result.unlockedItemId > 0) {
            fragment.breedDialog?.updateUnlock(result.unlockedItemId)
            UnlockDialog(fragment.requireActivity() as AppCompatActivity, result.unlockedItemId, result.unlockedItemName) {
                // Opens the handbook by clicking its button, so the button's own click handling
                // runs.
                fragment.view!!.findViewById<ImageView>(R.id.btn_handbook).performClick()
            }.show()
        }
    }
}
