/*
 * Compresses a bitmap at falling quality until its encoded size fits maxSize, and returns those
 * bytes.
 */
package me.dradalin.framework.util

import android.graphics.Bitmap
import android.util.Log
import java.io.ByteArrayOutputStream
import kotlin.math.pow

object ImageTool {

    fun compressCircularly(bitmap: Bitmap, maxSize: Int, format: Bitmap.CompressFormat): ByteArray {
        return ByteArrayOutputStream().use { output ->
            for(i in 1..10) {
                // Quality shrinks by a factor of 0.8 per step: i=1 gives 80, i=2 gives 64 and i=10
                // gives 10.
                val quality = (100 * 0.8.pow(i)).toInt()
                bitmap.compress(format, quality, output)
                Log.e("compress", "size = ${output.size()}")
                // maxSize is compared in bytes against the output so far.
                if(output.size() <= maxSize) {
                    break
                } else if (i < 10) {
                    // keep the last (smallest) attempt if none fits
                    output.reset()
                }
            }
            output.toByteArray()
        }
    }

}
