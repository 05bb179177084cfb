/*
 * Pairs a list of non-nullable items with optional next and hasMore fields.
 */
package me.dradalin.framework.data

data class DataPage<ItemType : Any>(
        val next: String? = "",
        val hasMore: Boolean = false,
        val items: List<ItemType>
)
