package ezy.ui.recycleview.adapter.endless

import android.view.View
import android.widget.FrameLayout

/**
 * Gives the footer view for a status; returning convertView keeps it in place.
 */
interface LoadMorePresenter {
    /**
     * convertView is the view from the previous call, or null when there is none.
     */
    fun convert(parent: FrameLayout, convertView: View?, status: Int): View
}
