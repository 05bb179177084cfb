/*
 * Adapter whose rows are all created and bound by one provider; the view type is ignored.
 */
package ezy.ui.recycleview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import ezy.ui.recycleview.itemtype.ItemHolder
import ezy.ui.recycleview.itemtype.ItemHolderProvider

class SingleTypeAdapter<Item: Any, Holder: ItemHolder>(
    private val itemType: ItemHolderProvider<Item, Holder>
) : ItemAdapter<Item, Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        return itemType.create(inflater!!, parent)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        itemType.bind(holder, getItem(position))
    }

    /**
     * The base version calls the two-argument bind, after which the provider binds again; the
     * payloads are not passed to the provider.
     */
    override fun onBindViewHolder(holder: Holder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        itemType.bind(holder, getItem(position))
    }
}
