package ezy.ui.recycleview.item

/**
 * Lets one item class map to several item types, matched against the type's subtypeId.
 */
interface SubtypeId {
    /**
     * Compared with each type's subtypeId to choose the view type.
     */
    val subtypeId: Long
}
