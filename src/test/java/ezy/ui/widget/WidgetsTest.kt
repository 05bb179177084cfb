/*
 * Measures and draws the library's text, code-entry, indicator and poster widgets under
 * Robolectric's native graphics, then checks sizes or single pixels. drawn() gives a view an exact
 * size, lays it out at the origin and renders it into a fresh ARGB bitmap, where untouched pixels
 * read 0. pages() supplies a PagerAdapter that only reports a page count.
 */
package ezy.ui.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.View.MeasureSpec
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import ezy.ui.widget.indicator.BarIndicator
import ezy.ui.widget.indicator.CircleIndicator
import ezy.ui.widget.poster.Poster
import ezy.ui.widget.poster.PosterData
import me.dradalin.framework.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The UI library's own widgets, measured and drawn on their own: what they draw is read from the pixels. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetsTest {

    private val context get() = RuntimeEnvironment.getApplication()

    private fun View.drawn(w: Int, h: Int): Bitmap {
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
        layout(0, 0, w, h)
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
    }

    private fun pages(n: Int) = object : PagerAdapter() {
        override fun getCount() = n
        override fun isViewFromObject(view: View, item: Any) = view === item
    }

    @Test
    fun threeTextViewTitleFollowsWidthAndSizeAndTheWidthIsMeasured() {
        val view = ThreeTextView(context).setTitleText("one two three\nfour")
        view.text = "12"
        // Measures at the given width with an unspecified height, so the height is what the text
        // needs.
        fun height(width: Int, mode: Int = MeasureSpec.EXACTLY): Int {
            view.measure(MeasureSpec.makeMeasureSpec(width, mode), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            return view.measuredHeight
        }
        val line = height(1000)
        assertTrue(height(60) > line) // the title wraps in a narrower view
        height(1000)
        view.setTitleTextSize(100f)
        assertTrue(height(1000) > line)
        height(500, MeasureSpec.AT_MOST)
        // AT_MOST lets the view be narrower than 500, so a measured width under it shows that the
        // width comes from the content.
        assertTrue(view.measuredWidth < 500) // as wide as "12", not the parent's limit
    }

    @Test
    fun verifyCodeBoxesTakeTheStrokeHeight() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.strokeWidth, "20px")
            .addAttribute(R.attr.strokeHeight, "40px").addAttribute(R.attr.strokeBackground, "@android:color/black").build()
        // x=10 falls inside the first 20px-wide box and y=30 is the vertical middle of the 60px
        // view, so black there shows a box was drawn with the given background.
        assertEquals(Color.BLACK, VerifyCodeView(context, attrs).drawn(200, 60).getPixel(10, 30))
    }

    @Test
    fun indicatorsFollowThePageCount() {
        val bar = BarIndicator(context)
        bar.drawn(300, 10)
        bar.setupWithViewPager(ViewPager(context).apply { adapter = pages(2) })
        // Two pages give 300 / 2 = 150px per segment, so the first segment covers x=120; a 100px
        // third would end before it.
        assertEquals(bar.fgColor, bar.drawn(300, 10).getPixel(120, 5)) // half the width, not a third
        // Only the completion of the draw is checked here.
        BarIndicator(context).apply { setupWithViewPager(ViewPager(context).apply { adapter = pages(0) }) }.drawn(300, 10) // no pages: no segment, no division by zero

        val pager = ViewPager(context).apply { adapter = pages(2) }
        val dots = CircleIndicator(context).apply { setupWithViewPager(pager) }
        pager.adapter = pages(5)
        // The adapter is replaced after setup, so the indicator must follow the new count. A
        // centred row of five 12px dots 12px apart is 108px wide and spans 46..154 in 200px, so
        // its fifth dot covers 142..154 around x=148.
        assertNotEquals(0, dots.drawn(200, 20).getPixel(148, 10)) // the fifth of five 12px dots 12px apart
    }

    @Test
    fun posterIsReadyWithItsElementsAtTheTargetWidth() {
        Poster.init(object : Poster.ImageLoader { // from a cache: calls back at once
            override fun load(src: String, onReady: (drawable: Drawable) -> Unit) =
                onReady(BitmapDrawable(null, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }))
        })
        val red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        var shot: Bitmap? = null
        // The loader calls back synchronously, so load() runs its callback and sets shot before
        // the assertions read it.
        Poster().load(PosterData.build("bg") { bitmap(red, 50f, 50f, 50, 50) }) { shot = it.asBitmap(100f) }
        assertEquals(100, shot!!.width)
        assertEquals(Color.RED, shot!!.getPixel(37, 37))
    }
}
