/*
 * Robolectric tests with native graphics, so drawing produces real pixels. They check BubbleLayout
 * padding, ShadowedDrawable invalidation, ShieldDrawable layout, StableIdProvider positions,
 * PinnedHeaderDecoration clipping, the SystemUI status bar and keyboard resize, and badge
 * placement. The class does not extend AppTest and idles the main looper through its own helper.
 * Each check sets a state and then measures padding, pixels, clip bounds or positions directly,
 * with no server.
 */
package ezy.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ezy.ui.background.BubbleLayout
import ezy.ui.background.ShadowedDrawable
import ezy.ui.badge.BadgeManager
import ezy.ui.drawable.ShieldDrawable
import ezy.ui.recycleview.decoration.PinnedHeaderDecoration
import ezy.ui.recycleview.item.StableIdProvider
import ezy.ui.systemui.SystemUI
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawablesAndListsTest {

    /**
     * Advances the main looper clock one second so layout passes and posted work have run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun drawablesFollowTheirLatestSettings() {
        val context = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet().build()
        // the second bubble gets the same padding as the first (10dp shadow on every side), not the two added up
        assertEquals(listOf(10, 10), List(2) { BubbleLayout(context, attrs).paddingLeft })

        val shadowed = ShadowedDrawable(context, attrs)
        var redraws = 0
        val host = object : Drawable.Callback {
            override fun invalidateDrawable(who: Drawable) { redraws++ }
            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {}
            override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
        }
        shadowed.callback = host
        shadowed.setColors("#FF0000")
        // The callback is set before setColors, so the single invalidation that call triggers is
        // counted.
        assertEquals(1, redraws)

        val shield = ShieldDrawable().apply { setMainColor(Color.RED); setText("ABCDEFGH", "1") }
        // The bitmap is sized from the drawable's intrinsic size, so the whole shield is drawn
        // into it.
        val bitmap = Bitmap.createBitmap(shield.intrinsicWidth, shield.intrinsicHeight, Bitmap.Config.ARGB_8888)
        shield.draw(Canvas(bitmap))
        // the coloured left half runs to where the right half ("1": 12px text size + 2 * 5px padding) begins
        val left = shield.intrinsicWidth - 12 - 2 * 5
        // The sample is 3 px left of where the right half begins and 2 px above the bottom edge,
        // inside the coloured half.
        assertEquals(Color.RED, bitmap.getPixel(left - 3, shield.intrinsicHeight - 2))
    }

    @Test
    fun listsForgetRemovedItemsAndHeadersAboveTheTop() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Item values double as stable ids, so the item removed below is id 0.
        val items = (0 until 30).toMutableList()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val ids = StableIdProvider(list)
        val pinned = PinnedHeaderDecoration(object : PinnedHeaderDecoration.Pinned {
            override fun isPinned(position: Int) = position == 5
        })
        list.addItemDecoration(pinned)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            init { setHasStableIds(true) }
            override fun getItemCount() = items.size
            override fun getItemId(position: Int) = items[position].toLong()
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 50) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        activity.setContentView(list)
        idle()
        assertEquals(0, ids.getPosition(0L))
        items.removeAt(0)
        list.adapter!!.notifyItemRemoved(0)
        idle()
        // Once item 0 is removed from the adapter, its id no longer maps to a position.
        assertEquals(RecyclerView.NO_POSITION, ids.getPosition(0L))

        // Runs the decoration's onDraw on a fresh canvas and reads the top of the clip it leaves.
        // A pinned header shifts the top down by its height.
        fun clipTop() = Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888))
            .also { pinned.onDraw(it, list, RecyclerView.State()) }.clipBounds.top
        list.scrollToPosition(20); idle()
        assertEquals(50, clipTop()) // item 5 is pinned over the top
        list.scrollToPosition(0); idle()
        // With item 0 at the top, no pinned item lies above it, so the clip starts at 0.
        assertEquals(0, clipTop()) // nothing pinned above item 0
    }

    @Test
    fun systemUiFollowsTheCurrentWindowAndBadgesWaitForTheTextLayout() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        SystemUI.statusBar(controller.get()).color(0xff112233.toInt())
        controller.recreate()
        SystemUI.statusBar(controller.get()).color(0xff445566.toInt())
        // After recreate, statusBar acts on the new activity's window, and only the second colour
        // is checked.
        assertEquals(0xff445566.toInt(), controller.get().window.statusBarColor)

        var visible = 0
        val content = object : FrameLayout(controller.get()) {
            // The visible frame's height follows the visible variable, which simulates the
            // keyboard covering part of the screen.
            override fun getWindowVisibleDisplayFrame(outRect: Rect) = outRect.set(0, 0, width, visible)
        }
        controller.get().setContentView(content)
        idle()
        // The workaround is installed only after idle() has laid out the content view.
        SystemUI.AndroidBug5497Workaround.assist(controller.get())
        visible = content.rootView.height / 2 // the keyboard covers the lower half
        // Dispatching a global layout makes the workaround resize the content to the visible
        // height.
        content.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(visible, content.layoutParams.height)

        // The count is posted before the view observes the key, so observe must show a value that
        // was already there.
        BadgeManager.notify("badge-test", 3)
        val text = TextView(controller.get()).apply { text = "ab" }
        BadgeManager.observe("badge-test", text)
        content.addView(text, FrameLayout.LayoutParams(200, 100)) // attaches before its first measure
        idle()
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        text.draw(Canvas(bitmap))
        // the badge sits right of the centred first line
        assertEquals(0xFFFF4081.toInt(), bitmap.getPixel((200 + text.layout.getLineWidth(0).toInt()) / 2 + 3, 12))
    }
}
