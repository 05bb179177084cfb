/*
 * Fluent builder for the media picker. The constructor takes the SelectionSpec from
 * SelectionSpec.cleanInstance and seeds it with the MIME types, the exclusive-media flag and an
 * unspecified orientation. Each setter writes one option into that spec and returns this for
 * chaining, and forResult launches MatisseActivity. The intent carries no extras, so all options
 * must be set before forResult. Several setters depend on mode or call order: maxSelectable and
 * maxSelectablePerMediaType each silently do nothing in the wrong mode, and spanCount is skipped
 * once gridExpectedSize is positive.
 */
package com.ralrafen

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import androidx.annotation.IntDef
import com.ralrafen.engine.ImageEngine
import com.ralrafen.entity.CaptureStrategy
import com.ralrafen.filter.Filter
import com.ralrafen.internal.entity.SelectionSpec
import com.ralrafen.listener.OnCheckedListener
import com.ralrafen.listener.OnSelectedListener
import com.ralrafen.ui.activity.BaseActivity
import com.ralrafen.ui.activity.matisse.MatisseActivity
import java.io.File
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class SelectionCreator(
    private val matisse: Matisse,
    mimeTypes: Set<MimeType>,
    mediaTypeExclusive: Boolean
) {
    /**
     * All setters write into this one object; apart from matisse, the builder keeps no other
     * state.
     */
    private val selectionSpec: SelectionSpec = SelectionSpec.cleanInstance

    init {
        selectionSpec.mimeTypeSet = mimeTypes
        selectionSpec.mediaTypeExclusive = mediaTypeExclusive
        // Orientation starts as unspecified until restrictOrientation overrides it.
        selectionSpec.orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun theme(themeId: Int): SelectionCreator {
        selectionSpec.themeId = themeId
        return this
    }

    fun countable(countable: Boolean): SelectionCreator {
        selectionSpec.countable = countable
        return this
    }

    fun maxSelectable(maxSelectable: Int): SelectionCreator {
        // Only applies when media types are exclusive; otherwise the call is ignored, not
        // rejected.
        if (!selectionSpec.mediaTypeExclusive) return this
        require(maxSelectable >= 1) { "maxSelectable must be greater than or equal to one" }
        // Throws IllegalStateException if either per-type limit is already positive, so a single
        // total limit and per-type limits never coexist in exclusive mode.
        check(!(selectionSpec.maxImageSelectable > 0 || selectionSpec.maxVideoSelectable > 0)) {
            "already set maxImageSelectable and maxVideoSelectable"
        }
        selectionSpec.maxSelectable = maxSelectable
        return this
    }

    fun maxSelectablePerMediaType(maxImageSelectable: Int, maxVideoSelectable: Int): SelectionCreator {
        // Mirror of maxSelectable: ignored when media types are exclusive.
        if (selectionSpec.mediaTypeExclusive) return this
        require(!(maxImageSelectable < 1 || maxVideoSelectable < 1)) {
            "mediaTypeExclusive must be false and max selectable must be greater than or equal to one"
        }
        // A total of -1 marks per-type limits as active. For example, (9, 1) leaves maxSelectable
        // at -1, images at 9 and videos at 1, while (9, 0) throws IllegalArgumentException.
        selectionSpec.maxSelectable = -1
        selectionSpec.maxImageSelectable = maxImageSelectable
        selectionSpec.maxVideoSelectable = maxVideoSelectable
        return this
    }

    /**
     * 设置滤镜规则
     */
    fun addFilter(filter: Filter): SelectionCreator {
        // The filter list is created lazily; filters are appended in call order and duplicates are
        // kept.
        if (selectionSpec.filters == null) {
            selectionSpec.filters = ArrayList()
        }
        selectionSpec.filters?.add(filter)
        return this
    }

    fun capture(enable: Boolean): SelectionCreator {
        selectionSpec.capture = enable
        return this
    }

    fun originalEnable(enable: Boolean): SelectionCreator {
        selectionSpec.originalable = enable
        return this
    }

    fun maxOriginalSize(size: Int): SelectionCreator {
        selectionSpec.originalMaxSize = size
        return this
    }

    fun captureStrategy(captureStrategy: CaptureStrategy): SelectionCreator {
        selectionSpec.captureStrategy = captureStrategy
        return this
    }

    /**
     * Restrict the fixed screen orientation when choose media files, which can avoid the problem of
     * recreating the Activity due to screen rotation.
     *
     * @param orientation Desired orientation of the screen in the album, should be one of the
     * constant values in [SCREEN_ORIENTATION_UNSPECIFIED,
     * SCREEN_ORIENTATION_LANDSCAPE, SCREEN_ORIENTATION_PORTRAIT,
     * SCREEN_ORIENTATION_USER, SCREEN_ORIENTATION_BEHIND, SCREEN_ORIENTATION_SENSOR,
     * SCREEN_ORIENTATION_NOSENSOR, SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
     * SCREEN_ORIENTATION_SENSOR_PORTRAIT, SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
     * SCREEN_ORIENTATION_REVERSE_PORTRAIT, SCREEN_ORIENTATION_FULL_SENSOR,
     * SCREEN_ORIENTATION_USER_LANDSCAPE, SCREEN_ORIENTATION_USER_PORTRAIT,
     * SCREEN_ORIENTATION_FULL_USER, SCREEN_ORIENTATION_LOCKED].
     */
    fun restrictOrientation(orientation: Int): SelectionCreator {
        selectionSpec.orientation = orientation
        return this
    }

    /**
     * 一行显示照片的数量，如果gridExpectedSize有值该值将无效
     *
     * @param spanCount 每行数量
     * @return builder
     */
    fun spanCount(spanCount: Int): SelectionCreator {
        // Order matters: gridExpectedSize(200) followed by spanCount(4) leaves spanCount
        // unchanged, whereas spanCount(4) called first stores 4 before the size is set.
        if (selectionSpec.gridExpectedSize > 0) return this
        selectionSpec.spanCount = spanCount
        return this
    }

    /**
     * 设置照片预览的大小
     *
     * @param sizePx 单位px
     */
    fun gridExpectedSize(sizePx: Int): SelectionCreator {
        // A positive size here makes later spanCount calls no-ops; it does not reset a span count
        // already stored.
        selectionSpec.gridExpectedSize = sizePx
        return this
    }

    fun thumbnailScale(scale: Float): SelectionCreator {
        // Accepts (0, 1]: 0.5 and 1.0 pass, while 0 or 1.2 throw IllegalArgumentException.
        require(!(scale <= 0f || scale > 1f)) { "Thumbnail scale must be between (0.0, 1.0]" }
        selectionSpec.thumbnailScale = scale
        return this
    }

    fun imageEngine(imageEngine: ImageEngine): SelectionCreator {
        selectionSpec.imageEngine = imageEngine
        // The engine is initialized immediately with the application context, so matisse.activity
        // must be non-null at this point or the !! throws.
        selectionSpec.imageEngine?.init(matisse.activity?.applicationContext!!)
        return this
    }

    fun isCrop(crop: Boolean): SelectionCreator {
        selectionSpec.crop = crop
        return this
    }

    fun isCircleCrop(isCircle: Boolean): SelectionCreator {
        selectionSpec.circleCrop = isCircle
        return this
    }

    fun cropCacheFolder(cropCacheFolder: File): SelectionCreator {
        selectionSpec.cropCacheFolder = cropCacheFolder
        return this
    }

    /**
     * Passing null replaces any listener set earlier with null.
     */
    fun setOnSelectedListener(listener: OnSelectedListener?): SelectionCreator {
        selectionSpec.onSelectedListener = listener
        return this
    }

    fun setOnCheckedListener(listener: OnCheckedListener?): SelectionCreator {
        selectionSpec.onCheckedListener = listener
        return this
    }

    fun setNoticeConsumer(noticeConsumer: ((context: Context, type: Int, msg: String, moreMsg: String) -> Unit)?): SelectionCreator {
        selectionSpec.noticeEvent = noticeConsumer
        return this
    }

    fun setStatusBarFuture(statusBarFunction: ((activity: BaseActivity<*>, view: View) -> Unit)?): SelectionCreator {
        selectionSpec.statusBarFuture = statusBarFunction
        return this
    }

    fun setLastChoosePicturesIdOrUri(list: ArrayList<String?>?): SelectionCreator {
        selectionSpec.lastChoosePictureIdsOrUris = list
        return this
    }

    /**
     * Start to select media and wait for result.
     *
     * @param requestCode identity of the request Activity or Fragment.
     */
    fun forResult(requestCode: Int) {
        // If the activity is null, the call returns without launching anything.
        val activity = matisse.activity?:return
        val intent = Intent(activity, MatisseActivity::class.java)
        // Starting from the fragment delivers the result to the fragment's onActivityResult
        // instead of the activity's.
        if (matisse.fragment != null) {
            matisse.fragment.startActivityForResult(intent, requestCode)
        } else {
            // Otherwise the activity itself receives the result under requestCode.
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Lists the ActivityInfo orientation constants that restrictOrientation accepts; with SOURCE
     * retention it exists only for compile-time lint checks.
     */
    @IntDef(
        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
        ActivityInfo.SCREEN_ORIENTATION_USER,
        ActivityInfo.SCREEN_ORIENTATION_BEHIND,
        ActivityInfo.SCREEN_ORIENTATION_SENSOR,
        ActivityInfo.SCREEN_ORIENTATION_NOSENSOR,
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
        ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
        ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE,
        ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT,
        ActivityInfo.SCREEN_ORIENTATION_FULL_USER,
        ActivityInfo.SCREEN_ORIENTATION_LOCKED
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ScreenOrientation
}
