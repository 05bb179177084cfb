/*
 * Default footer presenter: fills a DefaultLoadMoreView according to the adapter's load status,
 * reusing the view it is given when it can.
 */
package ezy.ui.recycleview.adapter.endless

import android.view.View
import android.widget.FrameLayout
import ezy.ui.recycleview.adapter.endless.EndlessAdapter.Companion.STATUS_EMPTY
import ezy.ui.recycleview.adapter.endless.EndlessAdapter.Companion.STATUS_ENDED
import ezy.ui.recycleview.adapter.endless.EndlessAdapter.Companion.STATUS_ERROR
import ezy.ui.recycleview.adapter.endless.EndlessAdapter.Companion.STATUS_LOADING

class DefaultLoadMorePresenter(private val adapter: EndlessAdapter): LoadMorePresenter {

    override fun convert(parent: FrameLayout, convertView: View?, status: Int): View {
        // Reuses the footer's existing child when it is already this view type, so repeated binds
        // keep a single view.
        val view = if (convertView is DefaultLoadMoreView) convertView else DefaultLoadMoreView(parent.context)

        // Any other status value leaves the view as it was.
        when (status) {
            STATUS_LOADING -> {
                view.vText.visibility = View.GONE
                view.vLoading.visibility = View.VISIBLE
            }

            // The listener is cleared because a reused view may still carry the retry listener set
            // in the error case.
            STATUS_EMPTY, STATUS_ENDED -> {
                view.vText.text = "没有更多数据了"
                view.vText.setOnClickListener(null)
                view.vText.visibility = View.VISIBLE
                view.vLoading.visibility = View.GONE
            }

            STATUS_ERROR -> {
                view.vText.text = "似乎出了点问题，点击重新加载"
                view.vText.visibility = View.VISIBLE
                view.vLoading.visibility = View.GONE

                // Tapping the error text restarts loading, which sets the status back to loading
                // and calls the adapter's load listener.
                view.vText.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        adapter.startLoadMore()
                    }
                })
            }
        }
        return view
    }
}
