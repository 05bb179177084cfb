/*
 * Per-type strategy: classify matches an item, create builds its holder, bind fills it.
 */
package ezy.ui.recycleview.itemtype

import android.view.LayoutInflater
import android.view.ViewGroup

interface ItemHolderProvider<in Item, Holder : ItemHolder> {
    fun classify(item: Any): Boolean
    fun create(inflater: LayoutInflater, parent: ViewGroup): Holder
    fun bind(holder: Holder, item: Item)
}
