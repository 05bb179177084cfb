/*
 * Controls the bottom navigation bar of one window: hiding it, laying content out beneath it,
 * coloring it and switching its icons to dark. Whether a bar exists and the orientation are both
 * captured once at construction, and the size getters return 0 when no bar was detected. On API 21
 * and later the window's bar color is used; on API 19 and 20 a colored view sized to the bar is
 * added to the decor view.
 */
package ezy.ui.systemui

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

/** 底部导航条 */

class NavigationBar(private val window: Window) : Bar<NavigationBar> {

    /**
     * Evaluated before the init block and never refreshed, so a bar the user shows or hides later
     * is not reflected.
     */
    private val isExist: Boolean = exists()
    private val isPortrait: Boolean

    /** 导航条高度 */
    val height: Int
        get() = if (!isExist) 0
        else BarUtil.dimen(window.context, if (isPortrait) "navigation_bar_height" else "navigation_bar_height_landscape")

    /** 导航条宽度 */
    private val width: Int
        get() = if (!isExist) 0 else BarUtil.dimen(window.context, "navigation_bar_width")

    /**
     * Orientation is fixed here, so height and the placement chosen in color keep using it after a
     * rotation.
     */
    init {
        val context = window.context
        val resources = context.resources
        isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Flags are only ORed in and never cleared here; sticky immersive lets a swipe show the bar
     * briefly before it hides again.
     */
    override fun hide(): NavigationBar {
        val barFlags = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or barFlags
        return this
    }

    /**
     * On API 21+ content is laid out under the bar; on API 19-20 the translucent flag is used
     * instead. The default color 0 keeps the bar translucent with a zero color. Any other color
     * goes through color, which on API 21+ clears the translucent flag again.
     */
    override fun translucent(color: Int): NavigationBar {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val barFlags = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or barFlags
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        if (color == 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.navigationBarColor = color
        } else {
            this.color(color)
        }
        return this
    }

    override fun color(color: Int): NavigationBar {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = color
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val decorView = window.decorView as ViewGroup
            // A view found by the platform background id is reused, so repeated calls recolor one
            // view instead of adding more.
            var fakeNavigationBarView = decorView.findViewById<View>(android.R.id.navigationBarBackground)
            if (fakeNavigationBarView == null && color != Color.TRANSPARENT) {
                fakeNavigationBarView = View(decorView.context)
                fakeNavigationBarView.id = android.R.id.navigationBarBackground
                // Screens wider than 600dp, or portrait screens, get a bottom strip of height; a
                // landscape phone gets an end-side strip of width.
                if (BarUtil.getSmallestWidthDp(window) > 600 || isPortrait) {
                    val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height,
                            Gravity.BOTTOM)
                    decorView.addView(fakeNavigationBarView, layoutParams)
                } else {
                    val layoutParams = FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT,
                            Gravity.END)
                    decorView.addView(fakeNavigationBarView, layoutParams)
                }
            }
            // Null only when no view existed and the color is transparent, so nothing is drawn.
            fakeNavigationBarView?.setBackgroundColor(color)
        }
        return this
    }

    /** 导航条暗色图标 兼容miui v6+ 和6.0 */
    override fun dark(dark: Boolean): NavigationBar {
        // 小米MIUI 导航条暗色图标处理兼容
        if (RomUtil.isMiui6()) {
            // MIUI uses the same dark-mode extra flag key as the status bar.
            BarUtil.setDarkModeForMIUI6(window, "EXTRA_FLAG_STATUS_BAR_DARK_MODE", dark)
        }
        // Applied on every ROM after the MIUI step; BarUtil skips it below API 23.
        BarUtil.setDarkModeForM(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, dark)
        return this
    }

    /** 是否存在 */
    private fun exists(): Boolean {
        // Real display metrics are only available from API 17, so older devices report no bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false
        } else {
            val context = window.context
            // A non-zero force_fsg_nav_bar setting means full-screen gestures replace the bar.
            val fullScreenGestures = Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0)
            if (fullScreenGestures != 0) {
                return false
            } else if (RomUtil.isEmui()) {
                // On API 21+ (except EMUI 3), EMUI reads navigationbar_is_min from the global
                // table; otherwise it reads the system table. A non-zero value means the bar is
                // minimized.
                val navigationbarIsMin = if (!RomUtil.isEmui3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Settings.Global.getInt(context.contentResolver, "navigationbar_is_min", 0)
                } else {
                    Settings.System.getInt(context.contentResolver, "navigationbar_is_min", 0)
                }

                if (navigationbarIsMin != 0) {
                    return false
                }
            }
            val display = window.windowManager.defaultDisplay
            val size = DisplayMetrics()
            val realSize = DisplayMetrics()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(realSize)
            }
            val mRealHeight = realSize.heightPixels
            val mRealWidth = realSize.widthPixels
            display.getMetrics(size)
            val mUsableHeight = size.heightPixels
            val mUsableWidth = size.widthPixels
            // A bar is assumed when the usable area is smaller than the real one in either
            // direction. For example, real 1080 x 2340 and usable 1080 x 2214 gives 126 > 0.
            return mRealWidth - mUsableWidth > 0 || mRealHeight - mUsableHeight > 0
        }
    }

}
