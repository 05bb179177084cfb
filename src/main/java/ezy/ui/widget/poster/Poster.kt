/*
 * Builds a poster from PosterData and renders it onto a Canvas or a new bitmap. load clears
 * earlier state, asks the shared ImageLoader for the background and each remote image, and turns
 * local bitmaps and texts into elements at once; onReady follows the last callback. draw scales
 * the canvas, paints the background, then the elements in list order: remote images, then bitmaps,
 * then texts, so later ones cover earlier ones. The loader lives in the companion and is set by
 * init; the default one never calls back, so poster stays null and asBitmap returns null.
 */
package ezy.ui.widget.poster

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.BoringLayout
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

/**
 * 海报绘制
 */
class Poster {

    interface ImageLoader {
        fun load(src: String, onReady: (drawable: Drawable) -> Unit)
    }

    companion object {
        /**
         * Default loader ignores every request, so neither the background nor remote images ever
         * arrive.
         */
        private var loader: ImageLoader = object : ImageLoader {
            override fun load(src: String, onReady: (drawable: Drawable) -> Unit) {}
        }

        fun init(imageLoader: ImageLoader) {
            this.loader = imageLoader
        }
    }

    private var poster: Drawable? = null
    private val elements = mutableListOf<Element>()

    fun load(data: PosterData, onReady: (poster: Poster) -> Unit = {}) {
        reset()

        // Counts one load per remote image plus one for the background and one for building the
        // elements below; onReady fires only when the last of them brings it to zero, so it never
        // fires if any load does not call back, nor before every element is added.
        val pending = AtomicInteger(data.images.size + 2)
        loader.load(data.poster){
            // Setting bounds to the intrinsic size makes the background's pixel size the
            // coordinate space for every element's x, y, width and height, which draw then scales
            // together.
            poster = it.also { d -> d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight) }
            if (pending.decrementAndGet() == 0) onReady(this)
        }
        try {
            data.images.forEach {
                val e = ImageElement(it.x, it.y, it.width, it.height, it.isCircle)
                // An element whose image has not arrived yet draws nothing; it stays in the list
                // and appears once the drawable is set.
                loader.load(it.source){ d -> e.drawable = d
                    if (pending.decrementAndGet() == 0) onReady(this)}
                elements.add(e)
            }
            data.bitmaps.forEach {
                val e = ImageElement(it.x, it.y, it.width, it.height, it.isCircle)
                e.drawable = BitmapDrawable(null, it.bitmap)
                elements.add(e)
            }
            data.texts.forEach {
                val p = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
                    color = it.color
                    textSize = it.size
                    isFakeBoldText = it.bold
                }
                elements.add(TextElement(
                    obtainLayout(it.text, p, it.width), it.x, it.y))
            }
            // Releases the count held for building the elements, so even a loader that calls back
            // synchronously cannot fire onReady before all elements are added; if anything in the
            // try throws, this step is skipped and onReady never fires.
            if (pending.decrementAndGet() == 0) onReady(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun asBitmap(width: Float = 1080f): Bitmap? {
        val d = poster ?: return null
        // The bitmap is the target width wide, its height kept in the background's proportion.
        val bitmap = Bitmap.createBitmap(width.toInt(), (d.intrinsicHeight * width / d.intrinsicWidth).toInt(), Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap).apply {
            drawFilter = PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
        }
        // Scale is target width over intrinsic width, e.g. a 2160-wide background with the default
        // 1080 gives 0.5.
        draw(canvas, width / d.intrinsicWidth)
        return bitmap
    }

    /**
     * Returns null for null or blank text, which TextElement then skips. Text measured narrower
     * than maxWidth that BoringLayout accepts stays on one line; anything else goes to
     * StaticLayout, which wraps at maxWidth, e.g. with maxWidth 200, text measuring 150 may stay
     * boring while 250 wraps.
     */
    private fun obtainLayout(source: CharSequence?, paint: TextPaint, maxWidth: Int): Layout?{
        if (source.isNullOrBlank()) return null
        val size = paint.measureText(source, 0, source.length).toInt()
        val alignment = Layout.Alignment.ALIGN_NORMAL
        val boring = if (size < maxWidth) { // 短文字
            BoringLayout.isBoring(source, paint)
        } else null
        return if (boring != null) {
            BoringLayout.make(source, paint, maxWidth,
                alignment, 1f, 0f, boring,false)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 静态布局
            StaticLayout.Builder.obtain(source, 0, source.length, paint, maxWidth)
                .setAlignment(alignment).setIncludePad(false).build()
        } else { // 静态布局
            StaticLayout(source, paint, maxWidth, alignment, 1f, 0f, false)
        }
    }

    private fun reset(){
        poster = null
        elements.clear()
    }

    /**
     * 绘制
     */
    internal fun draw(canvas: Canvas, scale: Float){
        val poster = poster ?: return
        // The scale is undone by restoreToCount, leaving the caller's canvas matrix as it was.
        val save = canvas.save()
        canvas.scale(scale, scale)
        poster.draw(canvas)
        elements.forEach { it.draw(canvas) }
        canvas.restoreToCount(save)
    }

    private interface Element {
        fun draw(canvas: Canvas)
    }

    /**
     * 图片元素
     */
    private class ImageElement(
        val x: Float,
        val y: Float,
        val width: Int,
        val height: Int,
        val isCircle: Boolean
    ): Element {
        var drawable: Drawable? = null

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        override fun draw(canvas: Canvas) {
            val drawable = drawable ?: return
            canvas.save()
            canvas.translate(x, y)
            drawable.setBounds(0,0,width,height)
            // The layer is the image rect grown by one pixel on each side, so the mask also clears
            // anti-aliased edge pixels.
            val layerBounds = RectF(drawable.bounds).apply { inset(-1f, -1f) }
            paint.xfermode = null

            // Drawing into an offscreen layer makes DST_OUT erase only this image's pixels, not
            // what was already drawn beneath it.
            canvas.saveLayer(layerBounds, paint)
            drawable.draw(canvas)

            if (isCircle){
                val path = Path().apply { addCircle(width/2f,
                    height/2f, min(width,height)/2f, Path.Direction.CW) }
                // Mask is the layer rect minus the circle centred in the box with radius half the
                // shorter side, e.g. a 200x100 image gets radius 50 at (100, 50); DST_OUT clears
                // everything outside it.
                val mask = Path().apply { addRect(layerBounds, Path.Direction.CW) }
                    .apply { op(path, Path.Op.DIFFERENCE) }
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                canvas.drawPath(mask, paint)
            }
            // First restore composites the layer onto the canvas; the second undoes the save and
            // translate.
            canvas.restore()
            canvas.restore()
        }
    }

    /**
     * 文本元素
     */
    private class TextElement(
        val layout: Layout?,
        val x: Float,
        val y: Float
        ): Element {
        override fun draw(canvas: Canvas) {
            layout?: return
            canvas.save()
            canvas.translate(x, y)
            layout.draw(canvas)
            canvas.restore()
        }
    }
}
