/*
 * Describes a poster as a string plus three lists of placed elements, each with x, y and a size:
 * images named by a source string, ready bitmaps, and text lines. Builder appends elements in call
 * order, and build wraps its lists in a PosterData. The companion build runs a lambda against a
 * fresh Builder, so elements can be declared in one block.
 */
package ezy.ui.widget.poster

import android.graphics.Bitmap

data class PosterData(
    val poster: String,
    val images: List<ImageData>,
    val bitmaps: List<BitmapData>,
    val texts: List<TextData>
) {
    data class ImageData(
        var source: String,
        val x: Float,
        val y: Float,
        val width: Int,
        val height: Int,
        val isCircle: Boolean = false
    )

    data class BitmapData(
        var bitmap: Bitmap,
        val x: Float,
        val y: Float,
        val width: Int,
        val height: Int,
        val isCircle: Boolean = false
    )

    data class TextData(
        var text: String,
        val x: Float,
        val y: Float,
        val width: Int,
        val color: Int,
        val size: Float,
        val bold: Boolean = false
    )

    /**
     * The lists go into PosterData without a copy, so elements added through this builder after
     * build also show up in the data it already returned.
     */
    class Builder(private val artwork: String) {
        private val bitmaps = mutableListOf<BitmapData>()
        private val images = mutableListOf<ImageData>()
        private val texts = mutableListOf<TextData>()

        /**
         * Each add method returns the same builder so calls can chain, and every list keeps its
         * elements in the order they were added.
         */
        fun bitmap(bitmap: Bitmap, x: Float, y: Float, width: Int, height: Int, isCircle: Boolean = false): Builder {
            bitmaps.add(
                BitmapData(bitmap, x, y, width, height, isCircle)
            )
            return this
        }

        fun image(source: String, x: Float, y: Float, width: Int, height: Int, isCircle: Boolean = false): Builder {
            images.add(
                ImageData(source, x, y, width, height, isCircle)
            )
            return this
        }

        fun text(text: String, x: Float, y: Float, width: Int, color: Int, size: Float, bold: Boolean = false): Builder {
            texts.add(
                TextData(text, x, y, width, color, size, bold)
            )
            return this
        }

        fun build(): PosterData {
            // The artwork string becomes the poster field of the result.
            return PosterData(artwork, images, bitmaps, texts)
        }
    }

    companion object {
        /**
         * paint runs with the new builder as its receiver, so image, bitmap and text calls inside
         * the block add to that builder before build is called.
         */
        fun build(artwork: String, paint: Builder.() -> Unit): PosterData {
            val builder = Builder(artwork)
            builder.paint()
            return builder.build()
        }
    }
}
