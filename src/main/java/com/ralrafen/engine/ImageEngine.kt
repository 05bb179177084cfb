/*
 * Declares how the picker loads thumbnails, full images and GIFs into ImageViews, along with hooks
 * to init, pause, resume and clean memory.
 */
package com.ralrafen.engine

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

/**
 * Loads images for the picker; the app supplies one (UserInfoActivity.CoilImageEngine).
 */
interface ImageEngine {
    /**
     * MatisseActivity calls this with a null placeholder and with resize set to the cell width
     * times SelectionSpec.thumbnailScale.
     */
    fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri?)

    fun loadGifThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri?)

    fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri?)

    fun loadGifImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri?)

    fun cleanMemory(context: Context)

    fun init(context: Context)

    fun pause(context: Context)

    fun resume(context: Context)
}
