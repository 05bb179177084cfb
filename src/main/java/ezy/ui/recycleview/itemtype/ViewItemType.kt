/*
 * Base for providers whose item view is built in code. Subclasses supply createView, create wraps
 * that view in a plain ItemHolder, and classify matches by class and optional subtype id.
 */
package ezy.ui.recycleview.itemtype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ezy.ui.recycleview.item.SubtypeId

/**
 * With subtypeId defaulting to 0, a SubtypeId item matches only if its id is 0.
 */
abstract class ViewItemType<Item> constructor(
        private val itemClass: Class<Item>,
        private val subtypeId: Long = 0L
)
    : ItemHolderProvider<Item, ItemHolder> {

    @Suppress("UNCHECKED_CAST")
    override fun classify(item: Any): Boolean =
            itemClass.isInstance(item) && (item !is SubtypeId || subtypeId == item.subtypeId)

    abstract fun createView(inflater: LayoutInflater, parent: ViewGroup): View

    final override fun create(inflater: LayoutInflater, parent: ViewGroup): ItemHolder =
            ItemHolder(createView(inflater, parent))
}
