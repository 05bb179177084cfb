/*
 * Provides a notice dialog with a title, an HTML message, an optional close button and an action
 * button, plus a nested drawable that fills itself from a remote image. All of the dialog's setup
 * happens in init, and its action button runs the callback before dismissing. RemoteDrawable
 * starts a Coil request as soon as it is constructed. When the image arrives, it adds the image as
 * its default state.
 */
package me.dradalin.framework.ui.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import coil.Coil
import coil.request.LoadRequestBuilder
import coil.target.Target

import ezy.ui.dialog.CustomDialog

import me.dradalin.framework.R
import me.dradalin.framework.extenstion.view.setHtml

@Suppress("DEPRECATION")
class KnownDialog(
        context: Context, title: CharSequence? = null, message: String,
        closeable: Boolean = false, actionText: String = "我知道了", onAction: () -> Unit = {}
) : CustomDialog(context, 0) {

    init {
        setView(R.layout.dialog_known)
        // A null or empty title only clears the text; unlike AcknowledgeDialog, the title view is
        // not hidden.
        findViewById<TextView>(R.id.txt_title).text = title
        findViewById<TextView>(R.id.txt_message).setHtml(message)
        findViewById<ImageView>(R.id.btn_close).visibility = if (closeable) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        findViewById<ImageView>(R.id.btn_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.btn_action).run {
            text = actionText
            setOnClickListener { onAction.invoke(); dismiss() }
        }
    }


    // Starts with no states, so it draws nothing until the load succeeds.
    class RemoteDrawable(context: Context, source: String) : StateListDrawable() {


        init {
            LoadRequestBuilder(context).data(source).target(object : Target {
                override fun onStart(placeholder: Drawable?) {
                }

                override fun onSuccess(result: Drawable) {
                    // An empty state set matches any view state, so the loaded image is drawn
                    // whatever state the owner reports.
                    addState(intArrayOf(), result)
                    invalidateDrawable(result)
                    invalidateSelf()
                    // Bounds are set from the image's own size only if the owner has not given
                    // any. For example, a 120 by 80 image gives bounds 0, 0, 120, 80.
                    if (bounds.isEmpty) {
                        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                    }
                }

                // A failed load leaves the drawable empty.
                override fun onError(error: Drawable?) {
                }
            }).build().let {
                // The built request runs on the image loader obtained for the request's own
                // context.
                Coil.imageLoader(it.context).execute(it)
            }
        }
    }
}
