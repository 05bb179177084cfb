/*
 * Passes each constructor's context through fixed. On API 21 and 22 only, fixed swaps the context
 * for one created from an empty Configuration; on every other level it returns the context
 * unchanged.
 */
package me.dradalin.framework.webview

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView on Android 5.0/5.1 crashes when inflated with an AppCompat context; a fresh configuration
 * context avoids it.
 */
class LollipopFixedWebView : WebView {
    constructor(context: Context) : super(fixed(context))
    constructor(context: Context, attrs: AttributeSet?) : super(fixed(context), attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(fixed(context), attrs, defStyleAttr)

    companion object {
        private fun fixed(context: Context): Context =
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1) context.createConfigurationContext(Configuration()) else context
    }
}
