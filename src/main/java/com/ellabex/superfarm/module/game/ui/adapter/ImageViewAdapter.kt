/*
 * Data-binding adapters that set an ImageView's picture. The produce overloads send an item id,
 * and whether its lock value is 0, to Game.setProduceImage; src sets a plain drawable resource.
 */
package com.ellabex.superfarm.module.game.ui.adapter

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.ellabex.superfarm.module.game.Game
import com.ellabex.superfarm.module.game.data.HandbookItem
import com.ellabex.superfarm.module.game.data.MarketItem
import com.ellabex.superfarm.module.game.data.ProduceItem

object ImageViewAdapter {
    @BindingAdapter("itemId", "lock")
    @JvmStatic
    fun adaptProduce(view: ImageView, itemId: Int, lock: Int) {
        // Only a lock of 0 passes true; any other value, such as 1, passes false.
        Game.setProduceImage(view, itemId, lock == 0)
    }

    /**
     * Three overloads share the produce attribute, and data binding chooses one by the bound
     * value's static type.
     */
    @BindingAdapter("produce")
    @JvmStatic
    fun adaptProduce(view: ImageView, value: ProduceItem?) {
        // A null item leaves the current image unchanged.
        value?.run { Game.setProduceImage(view, value.itemId, value.lock == 0) }
    }

    @BindingAdapter("produce")
    @JvmStatic
    fun adaptProduce(view: ImageView, value: HandbookItem?) {
        value?.run { Game.setProduceImage(view, value.itemId, value.lock == 0) }
    }

    @BindingAdapter("produce")
    @JvmStatic
    fun adaptProduce(view: ImageView, value: MarketItem?) {
        value?.run { Game.setProduceImage(view, value.itemId, value.lock == 0) }
    }

    @BindingAdapter("src")
    @JvmStatic
    fun adaptSrc(view: ImageView, resId: Int) {
        view.setImageResource(resId)
    }

}
