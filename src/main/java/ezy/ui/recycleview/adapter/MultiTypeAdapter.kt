/*
 * Picks a view type for each item by asking each provider in turn, then hands creating and binding
 * of holders to that provider.
 */
package ezy.ui.recycleview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import ezy.ui.recycleview.itemtype.ItemHolder
import ezy.ui.recycleview.itemtype.ItemHolderProvider

open class MultiTypeAdapter(
    types: Array<ItemHolderProvider<Any, ItemHolder>>
) : ItemAdapter<Any, ItemHolder>() {

    private val itemTypes = types

    /**
     * The type is the index of the first provider whose classify accepts the item, so array order
     * decides when several match; an item no provider accepts gets INVALID_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val n = itemTypes.size
        for (i in 0 until n) {
            if (itemTypes[i].classify(item)) {
                return i
            }
        }
        return RecyclerView.INVALID_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {

        if (inflater === null) {
            inflater = LayoutInflater.from(parent.context)
        }

        // Unmatched items get an empty Space holder, and onBindViewHolder skips it.
        if (viewType == RecyclerView.INVALID_TYPE) {
            return ItemHolder(Space(parent.context))
        }

        val provider = itemTypes[viewType]
        return provider.create(inflater!!, parent)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {

        if (holder.itemViewType == RecyclerView.INVALID_TYPE) {
            return
        }

        val provider = itemTypes[holder.itemViewType]
        provider.bind(holder, getItem(position))
    }
}
