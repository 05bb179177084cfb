/*
 * Base adapter backed by a public items list, with count and lookup read straight from it and an
 * inflater that subclasses create lazily.
 */
package ezy.ui.recycleview.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import ezy.ui.recycleview.item.StableId

abstract class ItemAdapter<Item: Any, Holder: RecyclerView.ViewHolder>: RecyclerView.Adapter<Holder>() {

    protected var inflater: LayoutInflater? = null

    val items = ArrayList<Item>()

    open fun getItem(position: Int): Item {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // With stable ids on, every item must implement StableId, or this cast throws.
        return if (hasStableIds()) (getItem(position) as StableId).stableId else RecyclerView.NO_ID
    }
}
