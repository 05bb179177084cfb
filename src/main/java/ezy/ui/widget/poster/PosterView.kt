/*
 * Shows a poster at the 1080 by 1920 design ratio. Its width follows its measured height, and
 * drawing passes the Poster a scale of measured width over the design width. Loading new data asks
 * for a redraw once the Poster calls back.
 */
package ezy.ui.widget.poster

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class PosterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    // Measure poster with design size ratio
    private val designWidth = 1080.0f
    private val designHeight = 1920.0f

    // Disable elevation shadow
    init {
        elevation = 0.0f
    }

    private var poster: Poster = Poster()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val ratio = designWidth / designHeight
        val height = measuredHeight
        // The measured width is replaced, so the width spec has no effect; a height of 1000 gives
        // 1000 × 0.5625 = 562 px wide.
        setMeasuredDimension((height * ratio).toInt(), height)
    }

    override fun onDraw(canvas: Canvas) {
        // A view 540 px wide draws at scale 0.5.
        poster.draw(canvas, measuredWidth / designWidth)
    }

    fun asBitmap(width: Float = designWidth): Bitmap? {
        return poster.asBitmap(width)
    }

    fun load(data: PosterData) {
        // postInvalidate works from any thread, so the Poster can run the callback off the main
        // thread.
        poster.load(data) { this.postInvalidate() }
    }

}
