/*
 * Lists device images from MediaStore in a GridView whose cells load thumbnails through the spec's
 * ImageEngine, then returns one Uri to the caller. Its settings come from the SelectionSpec that
 * is current when the activity object is created. A camera tap writes a new JPEG through a
 * FileProvider Uri, remembers the file in photo and returns it from onActivityResult. Every path
 * ends in finishWith, which optionally copies the image and sets the result list that
 * Matisse.obtainResult reads.
 */
package com.ralrafen.ui.activity.matisse

import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.ralrafen.Matisse
import com.ralrafen.internal.entity.SelectionSpec
import com.ralrafen.ui.activity.BaseActivity
import java.io.File

/**
 * The plain picker: the device's images in a grid, newest first, led by a camera cell when capture
 * is on. A tap returns that one image. There is no crop screen: with crop on, the image is copied
 * into the crop folder and that file is returned.
 */
class MatisseActivity : BaseActivity<GridView>() {

    /**
     * Captured once, so a later cleanInstance does not change a picker that is already open.
     */
    private val spec = SelectionSpec.instance

    // null stands for the camera cell
    private val items = ArrayList<Uri?>()

    /**
     * The target file of the running camera request, read back when the result arrives.
     */
    private var photo: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the theme is in place before the window and views are
        // created.
        if (spec.themeId != 0) setTheme(spec.themeId)
        super.onCreate(savedInstanceState)
        requestedOrientation = spec.orientation

        if (spec.capture) items.add(null)
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val types = spec.mimeTypeSet.orEmpty().map { it.mimeTypeName }
        // Builds one "mime_type = ?" clause per type, joined by OR. For example, JPEG and PNG give
        // two clauses with the args image/jpeg and image/png; no types gives a null selection and
        // so all images.
        contentResolver.query(
            images, arrayOf(MediaStore.Images.Media._ID),
            types.joinToString(" OR ") { "${MediaStore.Images.Media.MIME_TYPE} = ?" }.ifEmpty { null },
            types.toTypedArray(), "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )?.use { c ->
            while (c.moveToNext()) items.add(ContentUris.withAppendedId(images, c.getLong(0)))
        }

        // Square cell side, for example 1080 / 3 = 360 px; thumbnails then ask for 360 * 0.5 = 180
        // px.
        val size = resources.displayMetrics.widthPixels / spec.spanCount
        val grid = GridView(this)
        grid.numColumns = spec.spanCount
        grid.adapter = object : BaseAdapter() {
            override fun getCount() = items.size

            override fun getItem(position: Int) = items[position]

            override fun getItemId(position: Int) = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = convertView as? ImageView ?: ImageView(parent.context).apply {
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                }
                val uri = items[position]
                if (uri == null) {
                    view.scaleType = ImageView.ScaleType.CENTER
                    view.setImageResource(android.R.drawable.ic_menu_camera)
                } else {
                    view.scaleType = ImageView.ScaleType.CENTER_CROP
                    spec.imageEngine?.loadThumbnail(parent.context, (size * spec.thumbnailScale).toInt(), null, view, uri)
                }
                return view
            }
        }
        grid.setOnItemClickListener { _, _, position, _ ->
            val uri = items[position]
            if (uri == null) capture() else finishWith(uri)
        }
        setContentView(grid)
        spec.statusBarFuture?.invoke(this, grid)
    }

    private fun capture() {
        // The camera cell exists only when capture is on, and then a captureStrategy must be set
        // or this throws.
        val strategy = spec.captureStrategy!!
        val dir = if (strategy.isPublic) Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) else getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        file.parentFile?.mkdirs()
        photo = file
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, strategy.authority, file))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_CODE_CAPTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera leaves the picker open; the file Uri of photo is returned only on
        // RESULT_OK.
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK) finishWith(Uri.fromFile(photo))
    }

    private fun finishWith(uri: Uri) {
        val result = if (!spec.crop) uri else {
            val file = File(spec.cropCacheFolder ?: cacheDir, "IMG_${System.currentTimeMillis()}.jpg")
            file.parentFile?.mkdirs()
            // Copies the bytes unchanged; a null stream from the resolver throws here.
            contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            Uri.fromFile(file)
        }
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, arrayListOf(result)))
        finish()
    }

    companion object {
        private const val REQUEST_CODE_CAPTURE = 1
    }
}
