/*
 * Factories for providers whose holders are BindingHolder, so each inflated layout gets a data
 * binding. Every overload ends in the Class-based of, which passes BindingHolder's class to
 * ItemType.of.
 */
package ezy.ui.recycleview.itemtype.databinding

import ezy.ui.recycleview.itemtype.ItemHolderBinder
import ezy.ui.recycleview.itemtype.ItemHolderProvider
import ezy.ui.recycleview.itemtype.ItemType

object BindingType {

    /**
     * The item is set into the layout variable variableId, which has no default: id 0 names no
     * variable.
     */
    inline fun <reified Item : Any> of(
            layoutResId: Int,
            subtypeId: Long = layoutResId.toLong(),
            variableId: Int
    ): ItemHolderProvider<Item, BindingHolder> = of(Item::class.java, layoutResId, subtypeId, object : ItemHolderBinder<Item, BindingHolder> {
        // executePendingBindings applies the new variable at once, so a recycled view shows the
        // new item in this pass; a null binding leaves the view unchanged.
        override fun bind(holder: BindingHolder, item: Item) {
            holder.binding?.apply {
                setVariable(variableId, item)
                executePendingBindings()
            }
        }
    })

    /**
     * The first overload puts a defaulted subtypeId before variableId, so without this overload a
     * positional call of<Item>(layout, variableId) would not compile.
     */
    inline fun <reified Item : Any> of(layoutResId: Int, variableId: Int): ItemHolderProvider<Item, BindingHolder> =
            of<Item>(layoutResId, layoutResId.toLong(), variableId)

    inline fun <reified Item : Any> of(
            layoutResId: Int,
            subtypeId: Long = layoutResId.toLong(),
            crossinline binder: (holder: BindingHolder, item: Item) -> Unit
    ): ItemHolderProvider<Item, BindingHolder> = of(Item::class.java, layoutResId, subtypeId, object : ItemHolderBinder<Item, BindingHolder> {
        override fun bind(holder: BindingHolder, item: Item) {
            binder(holder, item)
        }
    })

    /**
     * Non-reified entry point that takes the item Class explicitly.
     */
    fun <Item> of(
            itemClass: Class<Item>,
            layoutResId: Int,
            subtypeId: Long = layoutResId.toLong(),
            binder: ItemHolderBinder<Item, BindingHolder>
    ): ItemHolderProvider<Item, BindingHolder> = ItemType.of(
            BindingHolder::class.java, layoutResId, itemClass, subtypeId, binder
    )
}
