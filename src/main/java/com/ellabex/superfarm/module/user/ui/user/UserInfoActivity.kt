/*
 * Runs the signed-in user's profile screen. It fills the avatar, nickname, phone and binding label
 * from the shared UserData value, and refreshes them whenever that value changes. It also routes
 * rows to other screens and keeps a sound switch in a preference. Changing the avatar runs in this
 * order: an action sheet, a runtime permission request, the Matisse picker (gallery or camera,
 * with crop), then onActivityResult. That method uploads the first picked file, and the server's
 * reply is posted back into UserData, which triggers update again. A nested ImageEngine lets the
 * picker draw its images with Coil.
 */
package com.ellabex.superfarm.module.user.ui.user

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.lifecycle.Observer

import coil.Coil
import coil.api.load
import coil.request.LoadRequest

import com.ralrafen.Matisse
import com.ralrafen.MimeType
import com.ralrafen.engine.ImageEngine
import com.ralrafen.entity.CaptureStrategy
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.UserService

import ezy.handy.extension.toast
import ezy.handy.preference.PreferenceBoolean
import ezy.handy.utility.ApplicationData
import ezy.ui.dialog.ActionSheetDialog
import ezy.ui.extension.click
import ezy.ui.systemui.SystemUI
import ezy.ui.widget.CenteredTitleBar
import ezy.ui.widget.ThreeTextView

import java.io.File
import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_user_info.*

import me.dradalin.framework.UserData
import me.dradalin.framework.adapter.DefaultRationale
import me.dradalin.framework.data.UserInfo
import me.dradalin.framework.extenstion.view.navigationAsBackButton
import me.dradalin.framework.extenstion.view.route
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Views such as btn_clean, img_avatar and txt_nickname come from the synthetic import of
 * activity_user_info, the same layout passed to ArchActivity.
 */
class UserInfoActivity : ArchActivity(R.layout.activity_user_info) {

    /**
     * Each read and write of this property goes through the PreferenceBoolean delegate, with true
     * as the value before anything is stored.
     */
    private var isSoundEnable: Boolean  by PreferenceBoolean(true)

    /**
     * 初始化
     */
    override fun onSetupUI() {
        // A white status bar needs dark icons to keep them readable.
        SystemUI.statusBar(this).also {
            it.color(Color.WHITE)
            it.dark(true)
        }

        findViewById<CenteredTitleBar>(R.id.toolbar).navigationAsBackButton(this)
        // The "" + concatenation turns the helper's result into the String the button shows.
        findViewById<ThreeTextView>(R.id.btn_clean).text = "" + getCacheSize(this)

        btn_clean.visibility = View.GONE

        //头部
        lyt_avatar.click { takeAvatar() }
        //个人信息
        txt_nickname.route("user/edit/nickname")
        btn_phone.route("user/phone")
        btn_alipay.route("user/alipay")
        btn_about.route("app/about")
        btn_logout.route("logout")
        btn_privacy.route("user/privacy")

        //用户数据
        UserData.observe(this, Observer {
            // The observer can still fire while the activity is finishing, so updates are skipped
            // once isFinishing is true.
            if (!isFinishing) update(it)
        })

        //缓存
        btn_clean.click {
            try {
                Thread(Runnable {

                }).start()
                // The label is reset before cleanAllCache runs on this thread; any exception from
                // either step is caught and dropped, so a failed clean never crashes the click.
                btn_clean.text = "0.00MB"
                ApplicationData.cleanAllCache(it.context)
            } catch (e: java.lang.Exception) {

            }
        }

        btn_sound.isChecked = isSoundEnable
        // Every toggle writes straight to the preference, with no separate save step.
        btn_sound.setOnCheckedChangeListener { buttonView, isChecked ->
            isSoundEnable = isChecked
        }

        // Fills the views at once from the current value rather than waiting for the observer to
        // deliver one.
        update(UserData.value)
    }

    /**
     * 更新
     */
    private fun update(userInfo: UserInfo) {
        img_avatar.load(userInfo.avatar)
        txt_nickname.text = userInfo.nickname
        btn_phone.text = userInfo.phone
        // The label is filled only when isIdentified is true; otherwise the button text is
        // cleared.
        btn_alipay.text = if (userInfo.isIdentified) "已绑定" else ""
    }

    /**
     * 拍照
     */
    private fun takeAvatar() {
        // Item order decides the index passed as which: 0 is the first entry (gallery) and 1 the
        // second (camera).
        ActionSheetDialog(this, arrayOf("相册", "拍照")).also {
            it.setDimAmount(0.5f)
            it.setOnItemClickListener { _, _, which, _ ->
                when (which) {
                    0 -> takePhotoWithPermission(false)
                    1 -> takePhotoWithPermission(true)
                }
            }
        }.show()
    }

    /**
     * 拍照权限
     */
    private fun takePhotoWithPermission(isCapture: Boolean) {
        AndPermission.with(this)
            .runtime()
            .permission(
                when (isCapture) {
                    // Camera capture asks for CAMERA plus storage, while picking from the gallery
                    // asks only for storage.
                    true -> arrayOf(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
                    false -> arrayOf(Permission.WRITE_EXTERNAL_STORAGE)
                }
            )
            .rationale(DefaultRationale())
            .onGranted { takePhoto(isCapture) }
            .onDenied {
                // After a permanent denial, the system settings screen is opened; its return
                // arrives in onActivityResult under REQUEST_CODE_PERMISSION.
                if (AndPermission.hasAlwaysDeniedPermission(this, it)) {
                    AndPermission.with(this).runtime().setting().start(REQUEST_CODE_PERMISSION)
                }
            }
            .start()
    }

    /**
     * 拍照
     */
    private fun takePhoto(isCapture: Boolean) {
        // Builds a picker for one JPEG or PNG image, cropped into cache/matisse, in portrait. The
        // captureStrategy authority is the package name plus ".fileprovider". Results come back
        // under request code 26.
        Matisse.from(this)
            .choose(setOf(MimeType.JPEG, MimeType.PNG), false)
            .capture(isCapture)
            .captureStrategy(CaptureStrategy(true, "$packageName.fileprovider"))
            .countable(true)
            .maxSelectable(1)
            .theme(R.style.Theme_Matisse)
            .isCrop(true)
            .cropCacheFolder(File(cacheDir, "matisse"))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.8f)
            .spanCount(2)
            .imageEngine(CoilImageEngine())
            .setStatusBarFuture { _, _ -> }
            .forResult(26)
    }

    /**
     * 回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any cancelled or failed result is ignored here, except the return from the permission
        // settings screen, which comes back cancelled.
        if (resultCode != RESULT_OK && requestCode != REQUEST_CODE_PERMISSION) return
        when (requestCode) {
            // Both 24 and 26 are handled as picker results. Null data, a null result or an empty
            // list leaves the avatar unchanged, and only the first entry is uploaded.
            24, 26 -> {
                data?.let { d ->
                    Matisse.obtainResult(d)?.let { list ->
                        if (list.isNotEmpty()) uploadAvatar(list[0].toFile())
                    }
                }
            }
            REQUEST_CODE_PERMISSION -> {
                // Only CAMERA is checked after returning from settings. When it is held, the
                // picker reopens in capture mode.
                if (AndPermission.hasPermissions(this, Permission.CAMERA)) {
                    takePhoto(true)
                } else {
                    Permission.transformText(
                        this,
                        Permission.CAMERA
                    ).also {
                        // transformText turns the permission into readable names, which are joined
                        // one per line after the prefix.
                        toast("授权失败：\n\n" + it.joinToString("\n"))
                    }
                }
            }
        }
    }

    /**
     * 上传
     */
    private fun uploadAvatar(file: File) {
        // The whole file becomes the request body, tagged with the image/jpeg media type.
        val body: RequestBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())

        API.get<UserService>()
            .avatar(body)
            .asResult(this) { it ->
                toast("设置成功")
                // Posting a copy with the returned avatar wakes the UserData observer, so update
                // reloads img_avatar from the new value.
                UserData.postValue(UserData.value.copy(avatar = it.data))
            }
    }

    /**
     * Uri
     */
    @SuppressLint("Recycle")
    private fun Context.toContentUri(file: File): Uri? {
        // Looks up the image's row ID by file path in MediaStore. If a row is found, the ID is
        // appended to a FileProvider URI for the file. Otherwise a row holding the path is
        // inserted and the URI from insert is returned. A null cursor gives null.
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val filePath = file.absolutePath
        val cursor = contentResolver.query(uri, arrayOf(MediaStore.Images.Media._ID), MediaStore.Images.Media.DATA + "=?", arrayOf(filePath), null)
        return cursor?.use { c ->
            when {
                c.moveToFirst() -> {
                    val id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID))
                    Uri.withAppendedPath(FileProvider.getUriForFile(this, "${this.packageName}.fileprovider", file), id.toString())
                }
                else -> {
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DATA, filePath)
                    contentResolver.insert(uri, values)
                }
            }
        }
    }

    /**
     * Adapter for Matisse's ImageEngine: only loadThumbnail and loadImage start a Coil request,
     * into the given view, and the other overrides have empty bodies. Size arguments are not
     * passed on.
     */
    class CoilImageEngine : ImageEngine {
        override fun loadThumbnail(
            context: Context,
            resize: Int,
            placeholder: Drawable?,
            imageView: ImageView,
            uri: Uri?
        ) {
            // The placeholder given by the picker is set on the request, so it shows in the view
            // until the image loads.
            Coil.imageLoader(imageView.context).execute(LoadRequest.Builder(imageView.context).data(uri).target(imageView).also {
                it.placeholder(placeholder)
            }.build())
        }

        override fun loadGifThumbnail(
            context: Context,
            resize: Int,
            placeholder: Drawable?,
            imageView: ImageView,
            uri: Uri?
        ) {

        }

        override fun cleanMemory(context: Context) {

        }

        override fun init(context: Context) {

        }

        override fun pause(context: Context) {

        }

        override fun resume(context: Context) {

        }

        override fun loadImage(
            context: Context,
            resizeX: Int,
            resizeY: Int,
            imageView: ImageView,
            uri: Uri?
        ) {
            Coil.imageLoader(imageView.context).execute(LoadRequest.Builder(imageView.context).data(uri).target(imageView).build())
        }

        override fun loadGifImage(
            context: Context,
            resizeX: Int,
            resizeY: Int,
            imageView: ImageView,
            uri: Uri?
        ) {

        }
    }

    /**
     * Adds up file lengths recursively through subfolders. For example, files of 100 and 200 bytes
     * plus a subfolder holding 50 bytes give 350. If listFiles returns null, iterating it throws;
     * the exception is caught, printed, and the sum so far (0 for that folder) is returned.
     */
    private fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            val fileList = file.listFiles()
            for (child in fileList) {
                if (child.isDirectory) {
                    size += getFolderSize(child)
                } else {
                    size += child.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    private fun getFormatSize(size: Long): String {
        // Bytes are divided by 1024², giving megabytes; for example
        // 1,572,864 bytes gives 1.5, shown as "1.50MB".
        val megabytes = size / (1024.0 * 1024.0)
        // Building the BigDecimal from the double's string avoids binary rounding digits, then it
        // is rounded half up to two places. For example, 512 bytes gives 0.00048828125, shown as
        // "0.00MB".
        return BigDecimal(megabytes.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
    }

    /**
     * 缓存
     */
    private fun getCacheSize(context: Context): String {
        return ""
    }

    companion object {
        /**
         * Passed to the settings screen and matched in onActivityResult; it differs from the
         * picker codes 24 and 26, so the cases there do not overlap.
         */
        const val REQUEST_CODE_PERMISSION: Int = 50001
    }

}
