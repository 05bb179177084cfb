/*
 * Builds item providers from a layout resource, an item class and a binder. The companion
 * factories reify item and holder types and wrap lambdas as binders. The provider inflates the
 * layout into a holder built by reflection, matches items by class and subtype id, and hands
 * binding to the stored binder.
 */
package ezy.ui.recycleview.itemtype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ezy.ui.recycleview.item.SubtypeId

/**
 * ```
 * val header = ItemType.of<HeaderItem>(R.layout.item_header) { holder, item ->
 *     ...
 * }
 * val footer = ItemType.of<FooterItem>(R.layout.item_footer) { holder, item ->
 *     ...
 * }
 * ```
 */
class ItemType<Item, Holder : ItemHolder> private constructor(
        private val holderClass: Class<Holder>,
        private val layoutResId: Int,
        private val itemClass: Class<*>,
        private val subtypeId: Long = layoutResId.toLong(),
        private val binder: ItemHolderBinder<Item, Holder>
)
    : ItemHolderProvider<Item, Holder> {

    companion object {
        /**
         * Java-facing factory with every argument explicit; both inline overloads below call it.
         */
        @JvmStatic fun <Item, Holder : ItemHolder> of(
                holderClass: Class<Holder>,
                layoutResId: Int,
                itemClass: Class<Item>,
                subtypeId: Long,
                binder: ItemHolderBinder<Item, Holder>
        ): ItemHolderProvider<Item, Holder> = ItemType(
                holderClass,
                layoutResId,
                itemClass,
                subtypeId,
                binder
        )

        /**
         * Uses the base ItemHolder class; crossinline is required because the lambda runs inside
         * the anonymous binder object.
         */
        inline fun <reified Item : Any> of(
                layoutResId: Int, subtypeId: Long = layoutResId.toLong(),
                crossinline binder: (holder: ItemHolder, item: Item) -> Unit
        ): ItemHolderProvider<Item, ItemHolder> = of(
                ItemHolder::class.java,
                layoutResId,
                Item::class.java,
                subtypeId,
                object : ItemHolderBinder<Item, ItemHolder> {
                    override fun bind(holder: ItemHolder, item: Item) {
                        binder(holder, item)
                    }
                }
        )

        /**
         * JvmName avoids a JVM signature clash, since both inline overloads take (int, long,
         * Function2).
         */
        @JvmName("ofHolder")
        inline fun <reified Holder : ItemHolder, reified Item : Any> of(
                layoutResId: Int, subtypeId: Long = layoutResId.toLong(),
                crossinline binder: (holder: Holder, item: Item) -> Unit
        ): ItemHolderProvider<Item, Holder> = of(
                Holder::class.java,
                layoutResId,
                Item::class.java,
                subtypeId,
                object : ItemHolderBinder<Item, Holder> {
                    override fun bind(holder: Holder, item: Item) {
                        binder(holder, item)
                    }
                }
        )
    }

    /**
     * attachToRoot is false because RecyclerView attaches item views itself, while parent still
     * supplies layout params; getConstructor throws unless Holder has a public constructor taking
     * one View.
     */
    override fun create(inflater: LayoutInflater, parent: ViewGroup): Holder =
            holderClass.getConstructor(View::class.java).newInstance(inflater.inflate(layoutResId, parent, false))

    /**
     * Items without SubtypeId match on class alone. Two providers for one class with layouts 10
     * and 20 default to subtype ids 10 and 20, so an item whose subtypeId is 20 matches only the
     * second.
     */
    @Suppress("UNCHECKED_CAST")
    override fun classify(item: Any): Boolean =
            itemClass.isInstance(item) && (item !is SubtypeId || subtypeId == item.subtypeId)

    override fun bind(holder: Holder, item: Item) {
        binder.bind(holder, item)
    }
}
