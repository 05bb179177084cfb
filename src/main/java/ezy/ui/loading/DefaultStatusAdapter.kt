package ezy.ui.loading

import androidx.annotation.DrawableRes

/**
 * Images and texts of the loading, empty and failed status views.
 */
class DefaultStatusAdapter {
    /**
     * 0 is not a valid resource id; unset images keep it.
     */
    @DrawableRes var imageLoading: Int = 0
    @DrawableRes var imageEmpty: Int = 0
    @DrawableRes var imageFailed: Int = 0

    var textLoading: String = ""
    var textFailed: String = ""
    var textEmpty: String = ""
}
