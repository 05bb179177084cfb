/*
 * Shows a dialog dimmed at 0.6 whose close button dismisses it; Coil loads image into its image
 * view, which is then passed to route with url.
 */
package com.ellabex.superfarm.module.main.ui.dialog

import android.content.Context
import android.widget.ImageView
import coil.Coil
import coil.request.LoadRequestBuilder
import com.ellabex.superfarm.module.main.R
import ezy.ui.dialog.CustomDialog
import ezy.ui.extension.click
import me.dradalin.framework.extenstion.view.route

class PopupDialog(context: Context, val image: String?, val url: String?) : CustomDialog(context) {

    init {
        setDimAmount(0.6f)
        setView(R.layout.dialog_popup)
        findViewById<ImageView>(R.id.btn_close).click { dismiss() }
        // apply returns the ImageView, so route is applied to the view itself.
        findViewById<ImageView>(R.id.img_guide).apply {
            Coil.imageLoader(this.context).execute(
                LoadRequestBuilder(this.context)
                    .data(image)
                    .target(this)
                    .build()
            )
        }.route(url)
    }
}
