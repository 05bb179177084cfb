/*
 * Called when the list should load its next page.
 */
package ezy.ui.recycleview.adapter.endless

fun interface LoadMoreListener {
    fun onLoadMore()
}
