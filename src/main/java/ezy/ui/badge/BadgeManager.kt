/*
 * Keeps one badge number per string id and pushes it to every attached view that observes that id.
 * observe tags a view with the id and a Holder, then registers Watcher. While the view is
 * attached, Watcher keeps a weak reference to it in sViews and seeds it from sValues; when it
 * detaches, that reference is dropped. notify stores the value and forwards it through setNumber
 * to each view's Holder. The Holder creates a BadgeDrawable on the first nonzero number, shows or
 * hides it in the view's overlay and positions it according to the view type.
 */
package ezy.ui.badge

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * Badge 管理者
 */
object BadgeManager {

    /**
     * Last number per id. It is stored even when no view observes the id, so a view attached later
     * starts with it.
     */
    internal var sValues = HashMap<String, Int>()

    /**
     * Views are held weakly so this map does not keep them alive. The shown code never removes a
     * key, so a set can be left empty.
     */
    internal var sViews = HashMap<String, MutableSet<WeakReference<View>>>()

    /**
     * The value is stored before the views are updated, and views whose reference has already been
     * cleared are skipped.
     */
    fun notify(id: String, num: Int) {
        sValues[id] = num

        sViews[id]?.forEach {
            it.get()?.setNumber(num)
        }
    }

    private object Watcher : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Views that were never passed to observe carry no String id tag and are ignored.
            val id = v.getTag(R.id.tag_badge_id) as? String ?: return

            if (id !in sViews) {
                sViews[id] = mutableSetOf()
            }

            val views = sViews[id]!!
            views += WeakReference(v)

            // 初始化数值
            sValues[id]?.also {
                v.setNumber(it)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            val id = v.getTag(R.id.tag_badge_id) as? String ?: return

            sViews[id]?.run {
                val iterator = iterator()
                while (iterator.hasNext()) {
                    val t = iterator.next()
                    // Besides this view, references whose view has already been collected are
                    // pruned here too.
                    if (t.get() == null || t.get() == v) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    fun observe(id: String, view: View) {
        // The new id only reaches sViews at the next attach, because Watcher reacts only to attach
        // and detach events.
        view.setTag(R.id.tag_badge_id, id)

        // Repeated observe calls on one view only change the id; the Holder and Watcher are
        // installed once. Removing Watcher before adding it keeps it from being registered twice.
        if (view.getTag(R.id.tag_badge_handler) !is Holder) {
            view.setTag(R.id.tag_badge_handler, Holder(view))

            view.removeOnAttachStateChangeListener(Watcher)
            view.addOnAttachStateChangeListener(Watcher)
        }
    }

    /**
     * Views without a Holder are left untouched; invalidate makes the view redraw with the new
     * badge state.
     */
    internal fun View.setNumber(number: Int) {
        val receiver = getTag(R.id.tag_badge_handler) as? Holder
        if (receiver != null) {
            receiver.setNumber(number)
            invalidate()
        }
    }

    private class Holder(val view: View) : ViewTreeObserver.OnGlobalLayoutListener {

        private var badge: BadgeDrawable? = null

        fun setNumber(number: Int) {
            // The drawable is created lazily, so a zero sent first creates nothing. Its radius is
            // 12 dp, so density 3 gives 36 px. The layout listener positions the badge once the
            // view has a size.
            if (badge == null && number != 0) {
                val radius = (view.context.resources.displayMetrics.density * 12).toInt()
                badge = BadgeDrawable(radius, 0xFFFF4081.toInt())
                view.viewTreeObserver.addOnGlobalLayoutListener(this)
            }
            badge?.run {
                // notify number
                this.number = number

                // A zero hides the badge by removing it from the overlay, but the drawable is kept
                // for reuse.
                if (number != 0) {
                    view.overlay.add(this)
                } else {
                    view.overlay.remove(this)
                }

                layout()
            }
        }

        private fun layout() {
            badge?.run {
                when (view) {
                    is TextView -> {
                        // Index 1 is the top compound drawable. The badge goes just right of the
                        // centred icon: width 200 and icon 48 give x = 124.
                        if (view.compoundDrawables[1] != null) {
                            offsetTo(
                                (view.width + view.compoundDrawables[1].intrinsicWidth) / 2,
                                view.paddingTop,
                                view.width
                            )
                        } else {
                            // Places the badge just right of the centred first text line; for
                            // example, width 200 and line 80 give x = 140. Before the first
                            // measure there is no text layout yet; onGlobalLayout places it then.
                            val line = view.layout ?: return
                            offsetTo(
                                (view.width + line.getLineWidth(0).toInt()) / 2,
                                view.paddingTop,
                                view.width
                            )
                        }
                    }
                    is ImageView -> {
                        // The badge sits at three quarters of the width and a quarter of the
                        // height: 100 by 80 gives (75, 20).
                        offsetTo(
                            (view.width * 0.75).toInt(),
                            (view.height * 0.25).toInt(),
                            view.width
                        )
                    }
                    else -> {
                        // Other views get the badge at the top right corner, inside their padding.
                        offsetTo(
                            view.width - view.paddingRight,
                            view.paddingTop,
                            view.width
                        )
                    }
                }
            }
        }

        override fun onGlobalLayout() {
            // This waits for a nonzero measured size, then unregisters itself so the badge is
            // placed only once after it is created.
            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                layout()
            }
        }

    }

}
