/*
 * Builds a one-button notice dialog entirely in its init block: it inflates the acknowledge
 * layout, then fills each view once and shows or hides it. The content is an optional image, an
 * optional title, an HTML message, an optional close button, and an action button that runs the
 * callback and then dismisses the dialog.
 */
package me.dradalin.framework.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import ezy.ui.dialog.CustomDialog

import me.dradalin.framework.R
import me.dradalin.framework.extenstion.view.setHtml

class AcknowledgeDialog(context: Context, message: String, title: CharSequence? = null,
                        @DrawableRes imageResId: Int = 0, closeable: Boolean = false, actionText: String = "我知道了", onAction: () -> Unit = {}
) : CustomDialog(context, 0) {

    init {
        setView(R.layout.dialog_acknowledge)

        // Zero means no image, so the image view keeps whatever visibility the layout gives it.
        if (imageResId != 0) {
            findViewById<ImageView>(R.id.img_image)
                    .setImageResource(imageResId)
            findViewById<ImageView>(R.id.img_image).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.txt_title).text = title
        findViewById<TextView>(R.id.txt_title).visibility = if (title.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        findViewById<TextView>(R.id.txt_message).setHtml(message)

        // INVISIBLE rather than GONE keeps the close button's space in the layout.
        findViewById<ImageView>(R.id.btn_close).visibility = if (closeable) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        findViewById<ImageView>(R.id.btn_close).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.btn_action).text = actionText
        // onAction runs first and the dialog then dismisses; the close button dismisses without
        // calling onAction.
        findViewById<TextView>(R.id.btn_action).setOnClickListener { onAction.invoke(); dismiss() }

    }

}
