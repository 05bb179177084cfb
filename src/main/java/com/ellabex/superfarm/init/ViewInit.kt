/*
 * Configures shared UI defaults at startup: the loading-state images and texts, the
 * pull-to-refresh header, and the image loader that Poster uses. Poster image loads go through
 * Coil, and each result is handed to the caller's onReady callback.
 */
package com.ellabex.superfarm.init

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import coil.Coil
import coil.request.LoadRequestBuilder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ellabex.superfarm.R
import ezy.arch.initiator.Initializer
import ezy.ui.loading.DefaultStatusAdapter
import ezy.ui.loading.LoadingManager
import ezy.ui.widget.poster.Poster
import me.dradalin.framework.ui.widget.CustomHeader

class ViewInit : Initializer {

    override fun init(app: Application) = app.run {

        LoadingManager.init(DefaultStatusAdapter().apply {
            imageLoading = R.mipmap.loading_loading
            imageEmpty = R.mipmap.loading_empty
            imageFailed = R.mipmap.loading_failed

            // These texts mean loading, load failed and no data.
            textLoading = "加载中..."
            textFailed = "加载失败"
            textEmpty = "暂无数据"
        })

        // Every SmartRefreshLayout that sets no header of its own gets this one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            CustomHeader(context)
        }

        val error = ColorDrawable(Color.TRANSPARENT)
        Poster.init(object : Poster.ImageLoader {
            override fun load(src: String, onReady: (Drawable) -> Unit) {
                // Hardware bitmaps are turned off so results can be drawn on a software Canvas.
                // Only onSuccess is handled, so onReady runs only when a load succeeds.
                val request = LoadRequestBuilder(app)
                    .allowHardware(false)
                    .data(src)
                    .target(
                        onSuccess = {
                            onReady(it)
                        }
                    )
                    .error(error)
                    .build()
                Coil.imageLoader(request.context).execute(request)
            }
        })
    }

}
