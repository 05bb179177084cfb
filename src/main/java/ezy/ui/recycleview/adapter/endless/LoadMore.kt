/*
 * Holds the footer's presenter, status and visibility, plus a provider that builds the footer
 * holder as an empty FrameLayout and fills it through the presenter.
 */
package ezy.ui.recycleview.adapter.endless

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import ezy.ui.recycleview.adapter.endless.EndlessAdapter.Companion.STATUS_EMPTY
import ezy.ui.recycleview.itemtype.ItemHolder
import ezy.ui.recycleview.itemtype.ItemHolderProvider

class LoadMore(var presenter: LoadMorePresenter) {

    var status = STATUS_EMPTY

    var visible = true

    val type = object : ItemHolderProvider<LoadMore, ItemHolder> {

        override fun classify(item: Any): Boolean {
            return item is LoadMore
        }

        override fun create(inflater: LayoutInflater, parent: ViewGroup): ItemHolder {
            val frameLayout = FrameLayout(parent.context)
            frameLayout.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            return ItemHolder(frameLayout)
        }

        override fun bind(holder: ItemHolder, item: LoadMore) {
            val view = holder.itemView

            view.visibility = if (item.visible) View.VISIBLE else View.GONE

            val parent = view as FrameLayout
            // The FrameLayout's only child, if any, is passed back to the presenter for reuse.
            val convertView = if (parent.childCount != 0) parent.getChildAt(0) else null
            val newView = presenter.convert(parent, convertView, item.status)

            // Children are swapped only when the presenter returned a different view, so a reused
            // view is not removed and re-added.
            if (newView != convertView) {
                parent.removeAllViews()
                parent.addView(newView)
            }
        }
    }
}
