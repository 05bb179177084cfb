/*
 * Picks the image an ImageView shows for a produce item id, using either a bundled mipmap resource
 * or an asset PNG loaded through Coil. It also holds a single shared produce value that starts at
 * 0.
 */
package com.ellabex.superfarm.module.game

import android.widget.ImageView
import coil.Coil
import coil.request.LoadRequestBuilder
import me.dradalin.framework.util.ChangedLiveData

object Game {

    const val SPECIAL_ITEM_ID = 2000

    /**
     * unlocked defaults to false, so callers that omit it get the 0 image. For example, itemId 3
     * with unlocked true and shadow false loads produce/image/3/2.png.
     */
    fun setProduceImage(
        view: ImageView,
        itemId: Int,
        unlocked: Boolean = false,
        shadow: Boolean = true,
    ) {
        // asset file name: 0 = locked, 1 = unlocked with shadow, 2 = unlocked without shadow
        val level = when {
            !unlocked -> "0"
            shadow -> "1"
            else -> "2"
        }

        when {
            // This branch is checked first, so zero and negative ids always show the fixed mipmap
            // and never build an asset path.
            itemId <= 0 -> {
                view.setImageResource(R.mipmap.farm_produce_unlock)
            }
            itemId in 1..6 -> {
                Coil.imageLoader(view.context).execute(LoadRequestBuilder(view.context).data("file:///android_asset/produce/image/${itemId.toString()}/${level}.png").target(view).build())
            }
            itemId in 1000..1003 -> {
                Coil.imageLoader(view.context).execute(LoadRequestBuilder(view.context).data("file:///android_asset/produce/image/${itemId.toString()}/${level}.png").target(view).build())
            }
            // This item ignores unlocked and shadow and always loads 1.png.
            itemId == SPECIAL_ITEM_ID -> {
                Coil.imageLoader(view.context).execute(LoadRequestBuilder(view.context).data("file:///android_asset/produce/image/${SPECIAL_ITEM_ID}/1.png").target(view).build())
            }
            itemId == 2201 -> {
                view.setImageResource(R.mipmap.clover_0)
            }
            itemId == 2202 -> {
                view.setImageResource(R.mipmap.clover_1)
            }
            itemId == 2203 -> {
                view.setImageResource(R.mipmap.clover_2)
            }
            itemId == 2204 -> {
                view.setImageResource(R.mipmap.clover_3)
            }
            else -> {
                // Any id outside the listed cases uses item 1's folder but keeps the computed
                // level, so id 7 shows item 1's art.
                Coil.imageLoader(view.context).execute(LoadRequestBuilder(view.context).data("file:///android_asset/produce/image/1/${level}.png").target(view).build())
            }
        }
    }

    val produce = ChangedLiveData(0)
}
