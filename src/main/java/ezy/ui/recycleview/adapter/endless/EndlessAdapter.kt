/*
 * Adds a load-more footer row after the data items of the multi-type adapter while the footer is
 * visible. The footer's state lives in a LoadMore object, which serves both as the footer's item
 * and as its holder provider. A scroll listener, attached together with the RecyclerView, holds
 * the hasMore and loading flags and the load listener. Results are reported through showEmpty,
 * showEnded, showError or setHasMore, which all pass through setStatus. startLoadMore marks
 * loading and fires the listener.
 */
package ezy.ui.recycleview.adapter.endless

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ezy.ui.recycleview.adapter.MultiTypeAdapter
import ezy.ui.recycleview.itemtype.ItemHolder
import ezy.ui.recycleview.itemtype.ItemHolderProvider

class EndlessAdapter(vararg types: ItemHolderProvider<*, *>) :
    MultiTypeAdapter(types as Array<ItemHolderProvider<Any, ItemHolder>>) {

    var loadMoreVisible
        get() = loadMore.visible
        set(value) {
            // Notifies before storing the flag, so itemCount still reflects the old state: with 10
            // items, showing inserts at 10 and hiding removes 11 - 1 = 10.
            if (loadMore.visible != value) {
                if (value) notifyItemInserted(itemCount) else notifyItemRemoved(itemCount - 1)
            }
            loadMore.visible = value
        }

    var loadMorePresenter
        get() = loadMore.presenter
        set(value) {
            loadMore.presenter = value
        }

    @JvmName("setPresenter") fun setLoadMorePresenter(value: LoadMorePresenter) { loadMore.presenter = value }

    fun seLoadMoreListener(value: LoadMoreListener) {
        scrollListener.onLoadMoreListener = value
    }

    /**
     * setStatus clears hasMore and loading, so they must be set true after it and before the
     * listener runs.
     */
    fun startLoadMore() {
        setStatus(STATUS_LOADING)
        scrollListener.hasMore = true
        scrollListener.loading = true
        scrollListener.onLoadMoreListener?.onLoadMore()
    }

    fun setHasMore() {
        setStatus(STATUS_LOADING)
        scrollListener.hasMore = true
    }

    fun showEmpty() {
        setStatus(STATUS_EMPTY)
    }

    fun showEnded() {
        setStatus(STATUS_ENDED)
    }

    fun showError() {
        setStatus(STATUS_ERROR)
    }

    private fun setStatus(value: Int) {
        // Refreshes the footer, the last row, only when it is shown and the status actually
        // changes.
        if (loadMore.visible && loadMore.status != value) {
            notifyItemChanged(itemCount - 1)
        }
        loadMore.status = value
        scrollListener.hasMore = false
        scrollListener.loading = false
    }

    /**
     * Starts visible with empty status, the defaults in LoadMore.
     */
    private var loadMore = LoadMore(presenter = DefaultLoadMorePresenter(this))

    private val scrollListener = OnLoadMoreScrollListener()

    override fun getItemCount(): Int {
        return super.getItemCount() + if (loadMore.visible) 1 else 0
    }

    override fun getItem(position: Int): Any {
        // A position equal to the data count is the footer, represented by the LoadMore object
        // itself.
        return if (super.getItemCount() == position) loadMore else super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        return if (super.getItemCount() == position) TYPE_FOOTER else super.getItemViewType(position)
    }

    override fun getItemId(position: Int): Long {
        return if (super.getItemCount() == position) RecyclerView.NO_ID else super.getItemId(position)
    }

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        super.onAttachedToRecyclerView(rv)

        when (val manager = rv.layoutManager) {
            is GridLayoutManager -> {
                // full span
                manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (getItemViewType(position)) {
                            RecyclerView.INVALID_TYPE, TYPE_FOOTER -> {
                                manager.spanCount
                            }
                            else -> 1
                        }
                    }
                }
            }
        }
        scrollListener.attach(rv)
    }

    override fun onDetachedFromRecyclerView(rv: RecyclerView) {
        super.onDetachedFromRecyclerView(rv)
        scrollListener.detach(rv)
    }

    override fun onViewAttachedToWindow(holder: ItemHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        // Staggered grids have no span lookup, so the footer is made full-span each time it
        // attaches.
        if (lp is StaggeredGridLayoutManager.LayoutParams && holder.itemViewType == TYPE_FOOTER) {
            lp.isFullSpan = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return if (viewType == TYPE_FOOTER) loadMore.type.create(LayoutInflater.from(parent.context), parent)
        else super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        if (holder.itemViewType == TYPE_FOOTER)
            loadMore.type.bind(holder, getItem(position) as LoadMore)
        else super.onBindViewHolder(holder, position)
    }

    companion object {
        const val STATUS_LOADING = 0
        const val STATUS_ENDED = 2
        const val STATUS_EMPTY = 3
        const val STATUS_ERROR = 4

        /**
         * One below INVALID_TYPE, so it cannot clash with provider indices, which start at 0, or
         * with the unmatched type.
         */
        const val TYPE_FOOTER = RecyclerView.INVALID_TYPE - 1
    }
}
