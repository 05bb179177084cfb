/*
 * Drives FarmGridView directly, with native graphics so that the icon bitmaps hold real pixels.
 * The first test taps the centre of the unlock icon on two locked plots and expects onUnlock to
 * receive each grid id, in order. The second moves a plot from one state to breeding, runs its
 * update six seconds ahead, and waits for the crop animation to load. The third checks that a
 * BannerAdView built with a real activity holds one child.
 */
package com.ellabex.superfarm.module.game

import android.os.Looper
import android.view.MotionEvent
import android.view.View.MeasureSpec
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.ellabex.superfarm.module.game.data.FarmGridItem
import com.ellabex.superfarm.module.game.ui.widget.BannerAdView
import com.ellabex.superfarm.module.game.ui.widget.FarmGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A locked plot's unlock icon (invite, advert) answers a tap on its opaque pixels only, read from its bitmap: which
 * only the native graphics draw. The farm's unlock jobs themselves are in FarmTest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FarmGridViewTest {

    /** Waits for the crop's animation, which Lottie loads on its own thread. */
    private fun FarmGridView.cropShown() {
        // Child 2 is the crop's Lottie view, and its composition stays null until the load
        // finishes and the main looper delivers it. The loop therefore idles the looper and sleeps
        // in 5 ms steps, for ten seconds at most, and then asserts that the composition arrived.
        val end = System.currentTimeMillis() + 10_000
        while ((getChildAt(2) as LottieAnimationView).composition == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue((getChildAt(2) as LottieAnimationView).composition != null)
    }

    @Test
    fun aTapOnTheMiddleOfAnUnlockIconUnlocks() {
        val unlocked = mutableListOf<Int>()
        // Each pair is a grid id and a locked item id. Using ids 9 and 7 lets the final assert
        // check both which plots reported and in what order.
        for ((gridId, kind) in listOf(9 to -1, 7 to -2)) {
            val plot = FarmGridView(RuntimeEnvironment.getApplication())
            plot.gridId = gridId
            plot.onUnlock = { unlocked += it }
            plot.item = FarmGridItem(FarmGridItem.LOCKED, kind, gridId = gridId)
            // The plot is measured exactly at a third of the screen width and laid out, so that
            // the icon has a real size. The tap at width/2, height/2 then lands inside the icon
            // and not at 0,0.
            val size = MeasureSpec.makeMeasureSpec(plot.resources.displayMetrics.widthPixels / 3, MeasureSpec.EXACTLY)
            plot.measure(size, size)
            plot.layout(0, 0, plot.measuredWidth, plot.measuredHeight)
            val icon = plot.getChildAt(2)
            icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon.width / 2f, icon.height / 2f, 0))
        }
        assertEquals(listOf(9, 7), unlocked)
    }

    @Test
    fun aCropPlantedBeforeALateFirstTickGrows() {
        val plot = FarmGridView(RuntimeEnvironment.getApplication())
        plot.item = FarmGridItem(FarmGridItem.IDLE, gridId = 1)
        plot.item = FarmGridItem(FarmGridItem.BREEDING, 1, gridId = 1)
        plot.update(System.currentTimeMillis() + 6000) // no tick between 0.5 s and 5 s
        plot.cropShown()
    }

    @Test
    fun aBannerShowsInTheActivityItIsInflatedWith() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertEquals(1, BannerAdView(activity).childCount)
    }
}
