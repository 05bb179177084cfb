package com.ellabex.superfarm.module.game

import android.view.MotionEvent
import android.view.View.MeasureSpec
import com.ellabex.superfarm.module.game.data.FarmGridItem
import com.ellabex.superfarm.module.game.ui.widget.FarmGridView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * A locked plot's unlock icon (invite, advert) answers a tap on its opaque pixels only, read from its bitmap: which
 * only the native graphics draw. The farm's unlock jobs themselves are in FarmTest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FarmGridViewTest {

    @Test
    fun aTapOnTheMiddleOfAnUnlockIconUnlocks() {
        val unlocked = mutableListOf<Int>()
        for ((gridId, kind) in listOf(9 to -1, 7 to -2)) {
            val plot = FarmGridView(RuntimeEnvironment.getApplication())
            plot.gridId = gridId
            plot.onUnlock = { unlocked += it }
            plot.item = FarmGridItem(FarmGridItem.LOCKED, kind, gridId = gridId)
            val size = MeasureSpec.makeMeasureSpec(plot.resources.displayMetrics.widthPixels / 3, MeasureSpec.EXACTLY)
            plot.measure(size, size)
            plot.layout(0, 0, plot.measuredWidth, plot.measuredHeight)
            val icon = plot.getChildAt(2)
            icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon.width / 2f, icon.height / 2f, 0))
        }
        assertEquals(listOf(9, 7), unlocked)
    }
}
