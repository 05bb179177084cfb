/*
 * Replaces an ItemAdapter's items with a new list and notifies it. A change in size forces a full
 * refresh, while an equal size goes through DiffUtil for finer updates.
 */
package me.dradalin.framework.util

import androidx.recyclerview.widget.DiffUtil
import ezy.ui.recycleview.adapter.ItemAdapter

fun <T : Any> ItemAdapter<T, *>.update(new: List<T>, compare: (T, T) -> Boolean) {
    if(items.size != new.size) {
        items.clear()
        items.addAll(new)
        notifyDataSetChanged()
    } else {

        // The diff must be computed before items is overwritten, since the callbacks read the old
        // list. compare decides item identity, and equals decides whether content changed.
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = items.size

            override fun getNewListSize(): Int = new.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = compare(items[oldItemPosition], new[newItemPosition])

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = items[oldItemPosition] == new[newItemPosition]

        })
        items.clear()
        items.addAll(new)
        // Dispatched after items hold the new list, so rebinding reads the new data.
        result.dispatchUpdatesTo(this)
    }
}
