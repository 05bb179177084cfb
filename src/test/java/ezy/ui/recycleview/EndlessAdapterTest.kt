/*
 * Drives an EndlessAdapter of String rows in a RecyclerView inside a Robolectric activity, and
 * walks its load-more footer through loading, off-screen waiting, failure with retry, the end, and
 * the empty state. A counter in the load-more listener shows when a request is made. footer()
 * brings the last adapter position on screen so its footer view can be read. Each step relies on
 * the adapter state left by the one before, so the calls must stay in this order.
 */
package ezy.ui.recycleview

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellabex.superfarm.AppTest
import ezy.ui.recycleview.adapter.endless.EndlessAdapter
import ezy.ui.recycleview.itemtype.ItemHolder
import ezy.ui.recycleview.itemtype.ViewItemType
import me.dradalin.framework.data.DataPage
import me.dradalin.framework.extenstion.setDataPage
import me.dradalin.framework.ui.widget.DefaultLoadMorePresenter
import me.dradalin.framework.ui.widget.DefaultLoadMoreView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class EndlessAdapterTest : AppTest() {

    private val row = object : ViewItemType<String>(String::class.java) {
        override fun createView(inflater: LayoutInflater, parent: ViewGroup) =
            TextView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 100) }

        override fun bind(holder: ItemHolder, item: String) {
            (holder.itemView as TextView).text = item
        }
    }

    /**
     * Builds n items named from "item from" on, with the index after the last item as its first
     * argument; page(0, 30, true) holds "item 0".."item 29" and says more may follow.
     */
    private fun page(from: Int, n: Int, more: Boolean) = DataPage("${from + n}", more, (from until from + n).map { "item $it" })

    @Test
    fun loadMoreGoesFromLoadingToMoreFailedEndedAndEmpty() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = EndlessAdapter(row)
        var loads = 0
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        list.adapter = adapter
        adapter.loadMorePresenter = DefaultLoadMorePresenter(adapter)
        adapter.seLoadMoreListener { loads++ }

        fun footer(): View {
            list.scrollToPosition(adapter.itemCount - 1)
            idle()
            // findViewHolderForAdapterPosition finds only laid-out holders, so without the scroll
            // an off-screen footer would be null and the !! would throw; the footer content is the
            // first child of the holder's FrameLayout.
            return (list.findViewHolderForAdapterPosition(adapter.itemCount - 1)!!.itemView as FrameLayout).getChildAt(0)
        }
        fun footerText() = (footer() as DefaultLoadMoreView).run {
            if (vLoading.visibility == View.VISIBLE) "loading" else vText.text.toString()
        }

        adapter.startLoadMore()
        assertEquals("loading", footerText())
        assertEquals(1, loads) // no second request while one runs

        adapter.setDataPage(page(0, 30, true), true)
        idle()
        assertEquals(1, loads) // the footer is off screen
        assertEquals("loading", footerText())
        assertEquals(2, loads) // reaching the footer asks for the next page

        adapter.showError()
        assertEquals("似乎出了点问题，点击重新加载", footerText())
        (footer() as DefaultLoadMoreView).vText.performClick()
        assertEquals(3, loads) // tapping the failure text retries
        assertEquals("loading", footerText())

        adapter.setDataPage(page(30, 5, false), false)
        // 30 items from the first page plus 5 appended, since this setDataPage passes false, gives
        // 35 item rows; the footer row makes 36.
        assertEquals(36, adapter.itemCount)
        assertEquals("没有更多数据了", footerText())
        // Bringing the ended footer back on screen must not fire the listener again.
        list.scrollToPosition(0); idle(); footer()
        assertEquals(3, loads)

        adapter.setDataPage(DataPage(items = emptyList<String>()), true)
        // The empty page passed with true replaces all 35 items, leaving only the footer row,
        // whose first child is here a group holding the empty text.
        assertEquals(1, adapter.itemCount)
        assertEquals("哎呀，还没有相关数据呦～", (footer() as ViewGroup).getChildAt(0).let { (it as TextView).text.toString() })
    }
}
