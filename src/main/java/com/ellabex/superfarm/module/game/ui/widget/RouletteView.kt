/*
 * Draws a prize wheel: the background bitmap, then each item's icon and label turned by an equal
 * share of 360 degrees about the center. setData replaces the items and asks for a redraw.
 * setResult spins the whole view through an ObjectAnimator on its rotation property. When that
 * spin ends, it passes the given prize id to onEndListener. Icons are decoded on first draw and
 * cached by resource id, and the view measures itself as a square.
 */
package com.ellabex.superfarm.module.game.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.graphics.withRotation
import com.ellabex.superfarm.module.game.R
import ezy.handy.extension.dp
import kotlin.math.min

class RouletteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Receives the prizeId given to setResult once the spin animation ends.
     */
    var onEndListener: ((Int) -> Unit)? = null

    // 奖品
    private val items = mutableListOf<Item>()
    private val bg = BitmapFactory.decodeResource(resources, R.mipmap.roulette_bg)
    /**
     * Holds decoded icons keyed by resource id, filled lazily by getBitmap.
     */
    private val bitmaps = mutableMapOf<Int, Bitmap>()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = dp(10f).toFloat()
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
    }

    private var center = 0f
    private var radius = 0
    private val rect = RectF()

    // 转盘
    private var startAngle: Int = 0
    private var animator:ObjectAnimator? = null

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null) // 软件渲染模式
    }

    /**
     * Returns the cached bitmap for the item's resId, decoding and storing it on the first request
     * only.
     */
    private fun getBitmap(item: Item): Bitmap {
        return bitmaps[item.resId] ?: BitmapFactory.decodeResource(resources, item.resId).also {
            bitmaps[item.resId] = it
        }
    }

    /**
     * Takes the smaller spec size so the view is square; for example, 300 by 400 gives 300 by 300,
     * with center 150 and radius 150.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = min(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
        center = (size / 2f)
        radius = (size / 2)
        rect.set(0f, 0f, size.toFloat(), size.toFloat())
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(bg, 0f, 0f, null)

        // With no items, only the background is drawn.
        if (items.isEmpty()) return

        // 旋转360°，顺时针
        val angle = 360f / items.size
        items.forEachIndexed { index, item ->
            val deg = angle * index
            // Each item is drawn on a canvas turned by index times the slice angle about the
            // center, so four items sit at 0, 90, 180 and 270 degrees.
            canvas.withRotation(deg, center, center) {

                val bitmap = getBitmap(item)
                // Before rotation, the icon is centred horizontally 30dp below the top edge, and
                // the label sits 80dp above the center.
                drawBitmap(bitmap, center - bitmap.width / 2, dp(30f).toFloat(), null)
                drawText(item.name + item.id, center, center - dp(80f), textPaint)

            }
        }
    }

    // 停下即出结果
    fun setResult(position: Int, prizeId: Int) {
        // 先转三圈，再转到 position 对应的位置
        // The old spin's listeners go first, so cancelling it reports no prize.
        animator?.removeAllListeners()
        animator?.cancel()

        val angle = 360f / items.size

        // Adds three full turns to the angle that brings the slice at position to the top; for
        // example, 8 items and position 2 give 1080 + 45 * 6 = 1350 degrees.
        val distance = 3 * 360 + angle * (items.size - position)

        // Every spin starts from rotation 0, not from where the previous one stopped.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, distance)
        animator?.let {
            // Allows 1.5 seconds per turn: 1350 degrees gives 1350 / 360 * 500 = 1875, then times
            // 3 = 5625 ms.
            it.duration = 3L * (distance / 360 * 500).toLong()
            it.repeatCount = 0
            it.interpolator = DecelerateInterpolator(2F)
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEndListener?.invoke(prizeId)
                }
            })
            it.start()
        }

    }

    /**
     * The bitmap cache is kept when the items are replaced.
     */
    fun setData(values: List<Item>) {
        items.clear()
        items += values

        postInvalidate() // 非ui线程
    }

    data class Item(val id: Int, val name:String, val resId:Int)
}
