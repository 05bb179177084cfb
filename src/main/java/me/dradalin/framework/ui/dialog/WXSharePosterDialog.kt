/*
 * Shows a full-width dialog anchored to the bottom that renders a PosterView and shares it as an
 * image to the platform named wxsession or wxtimeline. Callers chain load to fill the poster, then
 * call showWithAction to store the success callback and show the dialog. Tapping a share button
 * turns the poster into a bitmap. It then compresses that bitmap on a background dispatcher inside
 * the activity's lifecycle scope and hands the result to ShareSDK under the chosen name.
 * ShareSDK's callback toasts success or failure and dismisses the dialog when it reports
 * completion.
 */
package me.dradalin.framework.ui.dialog

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import ezy.handy.extension.toast
import ezy.handy.sdk3rd.ShareSDK
import ezy.handy.sdk3rd.base.OnCallback
import ezy.handy.sdk3rd.share.ShareData
import ezy.handy.sdk3rd.share.media.MoImage

import ezy.ui.dialog.CustomDialog
import ezy.ui.extension.click
import ezy.ui.widget.poster.PosterData
import ezy.ui.widget.poster.PosterView

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.dradalin.framework.R
import me.dradalin.framework.extenstion.view
import me.dradalin.framework.util.ImageTool

@Suppress("DEPRECATION")
class WXSharePosterDialog(activity: FragmentActivity) : CustomDialog(activity, 0) {
    /**
     * Set only by showWithAction, so after a plain show() a successful share runs no caller
     * callback.
     */
    private var onSucceed: (() -> Unit)? = null
    private val poster: PosterView by view(R.id.poster)

    init {
        setAnimation(AlphaAnimation(0F, 1F), AlphaAnimation(1F, 0F))
        setDimAmount(0.7F)
        // If the window is null, the gravity and size settings are skipped.
        window?.run {
            setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL)
            decorView.layoutParams = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }

        setView(R.layout.dialog_share_poster_to_weixin)
        findViewById<ImageView>(R.id.btn_close).click { dismiss() }

        findViewById<TextView>(R.id.btn_friend).click { share(activity, "wxsession") }
        findViewById<TextView>(R.id.btn_timeline).click { share(activity, "wxtimeline") }

        // Requests a redraw of the poster each time the dialog is shown.
        setOnShowListener {
            poster.postInvalidate()
        }
    }

    /**
     * Returns the dialog itself so load can be chained with showWithAction.
     */
    fun load(data: PosterData): WXSharePosterDialog {
        poster.load(data)
        return this
    }

    fun showWithAction(onShareSucceed: () -> Unit = { }) {
        onSucceed = onShareSucceed
        show()
    }

    private fun share(activity: FragmentActivity, name: String) {
        // If asBitmap returns null, the tap does nothing: no share, no toast and no dismiss.
        poster.asBitmap()?.let {
            // The coroutine belongs to the activity's lifecycle scope, so it is cancelled when the
            // activity is destroyed, not when the dialog closes.
            activity.lifecycleScope.launch {
                val compressedImage = withContext(Dispatchers.Default) {
                    // Compression runs off the main thread with a 300 * 1024 byte target (300 KB).
                    ImageTool.compressCircularly(it, 300 * 1024, Bitmap.CompressFormat.JPEG)
                }
                // Runs back on the activity's main-thread scope once compression has finished.
                compressedImage.let { bs ->
                    ShareSDK.share(activity, name, ShareData(MoImage(bs)), object : OnCallback<String> {
                        // Here activity is the callback's own parameter, which shadows the outer
                        // activity.
                        override fun onSucceed(activity: Activity, result: String) {
                            onSucceed?.invoke()
                            activity.toast("分享成功")
                        }

                        override fun onFailed(activity: Activity, code: Int, message: String) {
                            activity.toast("分享失败")
                        }

                        override fun onStarted(activity: Activity) {}
                        // The dialog is dismissed only here; onStarted does nothing, so it stays
                        // open while the share is in progress.
                        override fun onCompleted(activity: Activity) {
                            dismiss()
                        }
                    })
                }
            }
        }
    }

    private fun toContentUri(context: Context, file: File): Uri? {
        val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val filePath = file.absolutePath
        context.contentResolver.query(imageUri, arrayOf(MediaStore.Images.Media._ID), "_data=?", arrayOf(filePath), null)?.use {
            if (it.moveToFirst()) {
                return Uri.withAppendedPath(
                        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file),
                        it.getInt(it.getColumnIndex(MediaStore.MediaColumns._ID)).toString()
                )
            } else {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DATA, filePath)
                }
                return context.contentResolver.insert(imageUri, values)
            }
        }
        return null
    }

}
