/*
 * Shows a farm handbook dialog: two tabs switch a three-column grid between the plant and animal
 * lists of the given FarmHandbook, and a bar and labels show collection progress and today's
 * price. All wiring happens in init, so the content is fixed by the data passed at construction.
 */
package com.ellabex.superfarm.module.game.ui.dialog

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.tabs.TabLayout
import com.ellabex.superfarm.module.game.BR
import com.ellabex.superfarm.module.game.R
import com.ellabex.superfarm.module.game.data.FarmHandbook
import com.ellabex.superfarm.module.game.data.HandbookItem

import ezy.ui.dialog.CustomDialog
import ezy.ui.recycleview.adapter.SingleTypeAdapter
import ezy.ui.recycleview.itemtype.databinding.BindingType

import kotlinx.android.synthetic.main.dialog_handbook.*

import me.dradalin.framework.extenstion.logE
import me.dradalin.framework.ui.dialog.KnownDialog
import me.dradalin.framework.util.update

class HandbookDialog(private val activity: FragmentActivity, private val data: FarmHandbook) : CustomDialog(activity) {

    private val adapter = SingleTypeAdapter(BindingType.of<HandbookItem>(R.layout.item_handbook, BR.item))

    init {
        GameDialogManager.init(this)
        // Must come before any view access below, because the synthetic view fields are looked up
        // in this layout.
        setView(R.layout.dialog_handbook)
        // 初始化tab
        tabs.addTab(tabs.newTab().setText("植物"))
        tabs.addTab(tabs.newTab().setText("动物"))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                logE("tab reselected ===> ${tab.tag}")
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                logE("tab selected ===> ${tab.tag}")
                // Tab 0 shows plants and any other tab shows animals; items with the same itemId
                // count as the same entry when the list is updated.
                adapter.update(if (tab.position == 0) data.plant else data.animal) { old, new -> old.itemId == new.itemId }
            }
        })

        // 布局管理器和Adapter
        list.layoutManager = GridLayoutManager(list.context, 3, GridLayoutManager.VERTICAL, false)
        list.adapter = adapter

        // 监听按钮事件
        btn_close.setOnClickListener {
            dismiss()
        }
        btn_intro.setOnClickListener {
            KnownDialog(context, "玩法说明", context.getString(R.string.handbook_rule)).show()
        }
        // The list starts with plants to match the first tab.
        adapter.items.addAll(data.plant)

        // The bar takes the truncated value while the label keeps two decimals, so 45.678 gives 45
        // and "45.68%".
        progress.progress = data.progress.toInt()
        txt_progress.text = String.format("%.2f%%", data.progress)
        txt_today_price.text = "${data.todayPrice}元"
    }
}
