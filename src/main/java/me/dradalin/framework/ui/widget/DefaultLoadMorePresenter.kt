/*
 * Turns an EndlessAdapter load-more status into the footer view. convert reuses the passed view
 * when it is a DefaultLoadMoreView and otherwise creates one, then toggles its label and progress
 * bar for the ended, error or loading state. The empty status instead returns a separate
 * placeholder FrameLayout, built once and cached in empty. The constructor argument type picks the
 * placeholder's text and image, and emptyCenter picks its height. In the error state a tap on the
 * label calls adapter.startLoadMore.
 */
package me.dradalin.framework.ui.widget

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import ezy.handy.extension.dp
import ezy.ui.extension.setCompoundDrawable
import ezy.ui.recycleview.adapter.endless.EndlessAdapter
import ezy.ui.recycleview.adapter.endless.EndlessAdapter.Companion.STATUS_EMPTY
import ezy.ui.recycleview.adapter.endless.EndlessAdapter.Companion.STATUS_ENDED
import ezy.ui.recycleview.adapter.endless.EndlessAdapter.Companion.STATUS_ERROR
import ezy.ui.recycleview.adapter.endless.LoadMorePresenter

import me.dradalin.framework.R

/**
 * Endless statuses handled here: empty, ended (no more data) and error; anything else shows loading.
 */
class DefaultLoadMorePresenter @JvmOverloads constructor(private val adapter: EndlessAdapter, private val type: Int = 1, private val emptyCenter: Boolean = true) : LoadMorePresenter {

    /**
     * Both fields hold the most recent views. view is replaced on every convert call.
     */
    var view: DefaultLoadMoreView? = null
    var empty: View? = null

    override fun convert(parent: FrameLayout, convertView: View?, endless: Int): View {
        // A convertView that is not a DefaultLoadMoreView is discarded. For example, the empty
        // placeholder FrameLayout fails the cast, so a new footer is created. This happens even on
        // the empty path, which then returns the placeholder instead.
        view = (convertView as? DefaultLoadMoreView) ?: DefaultLoadMoreView(parent.context)

        when (endless) {
            STATUS_EMPTY -> {
                // The placeholder is built only on the first empty status. Later calls reuse it,
                // along with its text and image.
                if (empty == null) {
                    empty = FrameLayout(view!!.context)
                        .apply {
                            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                            addView(
                                TextView(view!!.context)
                                    .apply {
                                        gravity = Gravity.CENTER
                                        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                                        // A type of 2 selects the message-specific text and image.
                                        // Every other value, including the default 1, selects the
                                        // general one.
                                        if (type == 2) {
                                            text = "哎呀，还没有信息呦～"
                                            setCompoundDrawable(1, R.mipmap.img_message_empty)
                                        } else {
                                            text = "哎呀，还没有相关数据呦～"
                                            setCompoundDrawable(1, R.mipmap.img_loading_empty)
                                        }
                                    }
                            )
                        }
                }
                // The layout params are reset on each call. With emptyCenter the placeholder is a
                // fixed 400 dp tall and its label is centred in that area; otherwise it wraps its
                // content.
                empty!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, if (emptyCenter) view!!.dp(400f) else FrameLayout.LayoutParams.WRAP_CONTENT)
                return empty!!
            }
            STATUS_ENDED -> {
                view!!.vText.run {
                    text = "没有更多数据了"
                    setCompoundDrawable(1, 0)
                    // The listener is cleared so tapping the ended label does not trigger a reload
                    // left over from an earlier error state.
                    setOnClickListener(null)
                    visibility = View.VISIBLE
                }
                view!!.vLoading.visibility = View.GONE
            }
            STATUS_ERROR -> { // tap to retry
                view!!.vText.run {
                    text = "似乎出了点问题，点击重新加载"
                    setCompoundDrawable(1, 0)
                    visibility = View.VISIBLE
                    // Only this branch makes the label clickable. A retry goes back through the
                    // adapter's load-more path.
                    setOnClickListener { adapter.startLoadMore() }
                }
                view!!.vLoading.visibility = View.GONE
            }
            else -> { // loading
                view!!.vText.run {
                    // The listener from an earlier error is not cleared here, but the label is
                    // GONE so it cannot be tapped.
                    setCompoundDrawable(1, 0)
                    visibility = View.GONE
                }
                view!!.vLoading.visibility = View.VISIBLE
            }
        }

        return view!!
    }

}
