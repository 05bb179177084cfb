/*
 * Contravariant callback that fills a holder with one item's data.
 */
package ezy.ui.recycleview.itemtype

interface ItemHolderBinder<in Item, in Holder : ItemHolder> {
    fun bind(holder: Holder, item: Item)
}
