/*
 * Holds one process-wide set of picker options that callers fill in before opening the picker and
 * that the picker screens read back. instance is the current spec. Reading cleanInstance builds a
 * fresh default spec and makes it current, so each read resets every option.
 */
package com.ralrafen.internal.entity

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import com.ralrafen.MimeType
import com.ralrafen.engine.ImageEngine
import com.ralrafen.entity.CaptureStrategy
import com.ralrafen.filter.Filter
import com.ralrafen.listener.OnCheckedListener
import com.ralrafen.listener.OnSelectedListener
import com.ralrafen.ui.activity.BaseActivity
import java.io.File

/**
 * The settings of the current selection: SelectionCreator writes them, MatisseActivity reads them.
 */
class SelectionSpec private constructor() {
    /**
     * Null or empty means the picker queries every image type.
     */
    var mimeTypeSet: Set<MimeType>? = null
    var mediaTypeExclusive = true
    var orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    /**
     * 0 keeps the activity's own theme; any other value is passed to setTheme.
     */
    var themeId = 0
    var countable = false
    var maxSelectable = 1
    var maxImageSelectable = 0
    var maxVideoSelectable = 0
    var filters: MutableList<Filter>? = null
    var capture = false
    var originalable = false
    var originalMaxSize = Int.MAX_VALUE
    var captureStrategy: CaptureStrategy? = null
    /**
     * Grid columns. The screen width is divided by this to get the cell side, for example 1080 / 3
     * = 360 px.
     */
    var spanCount = 3
    var gridExpectedSize = 0
    var thumbnailScale = 0.5f
    var imageEngine: ImageEngine? = null
    var crop = false
    var circleCrop = false
    /**
     * When null, the copies go to the app cache directory.
     */
    var cropCacheFolder: File? = null
    var onSelectedListener: OnSelectedListener? = null
    var onCheckedListener: OnCheckedListener? = null
    var noticeEvent: ((Context, Int, String, String) -> Unit)? = null
    var statusBarFuture: ((BaseActivity<*>, View) -> Unit)? = null
    var lastChoosePictureIdsOrUris: ArrayList<String?>? = null

    companion object {
        /** The spec of the current selection. */
        var instance = SelectionSpec()
            private set

        /** A spec with every field at its default, which becomes the current one. */
        val cleanInstance: SelectionSpec
            get() = SelectionSpec().also { instance = it }
    }
}
