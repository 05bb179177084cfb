package ezy.ui.recycleview.item

/**
 * Items of an adapter with stable ids give their id here.
 */
interface StableId {
    /**
     * Must stay the same while the item remains in the adapter.
     */
    val stableId: Long
}
