/*
 * Holds five nullable string fields for a link, each defaulting to null.
 */
package me.dradalin.framework.data

data class Link(
        val title: String? = null,
        val desc: String? = null,
        val value: String? = null,
        val image: String? = null,
        val url: String? = null
)
