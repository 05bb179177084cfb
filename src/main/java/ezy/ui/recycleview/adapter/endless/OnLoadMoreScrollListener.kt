package ezy.ui.recycleview.adapter.endless

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Asks for the next page once the last item (the footer) shows, while more exists and no load runs.
 */
class OnLoadMoreScrollListener : RecyclerView.OnScrollListener() {

    var onLoadMoreListener: LoadMoreListener? = null
    var hasMore = false
    var loading = false

    fun attach(rv: RecyclerView) {
        rv.addOnScrollListener(this)
    }

    fun detach(rv: RecyclerView) {
        rv.removeOnScrollListener(this)
    }

    // also called with 0, 0 after a layout changes the visible range
    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        // Callers must update hasMore after each page and reset loading when it ends, or no
        // further load is asked for.
        if (!hasMore || loading) return
        val manager = rv.layoutManager ?: return
        val last = when (manager) {
            is LinearLayoutManager -> manager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> manager.findLastVisibleItemPositions(null).maxOrNull() ?: return
            else -> return
        }
        // With 20 items, this fires once position 19, the footer, is visible.
        if (last >= manager.itemCount - 1) {
            // Set before the callback, so a scroll during it cannot start a second load.
            loading = true
            onLoadMoreListener?.onLoadMore()
        }
    }
}
