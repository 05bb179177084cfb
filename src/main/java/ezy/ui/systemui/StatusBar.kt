/*
 * Controls the top status bar of one window: hiding it, drawing content beneath it, coloring it,
 * and choosing dark icons through ROM-specific hooks plus the standard light-status flag. fits
 * combines these steps to place a given view under a transparent bar and pad the view by the bar
 * height.
 */
package ezy.ui.systemui

import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/** 顶部状态条 */
class StatusBar(private val window: Window) : Bar<StatusBar> {


    /** 状态栏高度 */
    val height: Int
        get() = BarUtil.dimen(window.context, "status_bar_height")

    /**
     * Flags are only added, so nothing here restores the bar; sticky immersive lets a swipe show
     * it briefly.
     */
    override fun hide(): StatusBar {
        val barFlags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or barFlags
        return this
    }

    /**
     * Extends the layout under the bar, then colors it; the default 0 gives a fully transparent
     * bar.
     */
    override fun translucent(color: Int): StatusBar {
        val barFlags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or barFlags
        this.color(color)
        return this
    }

    /**
     * The translucent flag is cleared and bar-background drawing is enabled so that statusBarColor
     * takes effect.
     */
    override fun color(color: Int): StatusBar {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        return this
    }

    override fun dark(dark: Boolean): StatusBar {
        // At most one ROM hook runs, chosen in the order Flyme 4, MIUI 6, Oppo; the API 23 flag is
        // applied afterwards in every case.
        when {
            RomUtil.isFlyme4() -> setModeForFlyme4(window, dark)
            RomUtil.isMiui6() -> BarUtil.setDarkModeForMIUI6(window, "EXTRA_FLAG_STATUS_BAR_DARK_MODE", dark)
            RomUtil.isOppo() -> setDarkModeForOppo(window, dark)
        }
        BarUtil.setDarkModeForM(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, dark)
        return this
    }

    fun fits(view: View): StatusBar {
        // The old background view is removed and fitting is turned off before the bar becomes
        // transparent; only then is the view padded.
        val decorView = window.decorView as ViewGroup
        val statusBarView = decorView.findViewById<View>(android.R.id.statusBarBackground)
        if (statusBarView != null) {
            decorView.removeView(statusBarView)
        }
        BarUtil.setFitsSystemWindows(window, false)
        translucent()
        setPaddingTop(view)
        return this
    }

    private fun setDarkModeForOppo(window: Window, dark: Boolean) {
        run {
            val flags = window.decorView.systemUiVisibility
            // Toggles only this one bit of the visibility flags and leaves all other bits
            // unchanged.
            val newVis = if (dark) {
                flags or 0x00000010
            } else {
                flags and 0x00000010.inv()
            }
            window.decorView.systemUiVisibility = newVis
        }
    }

    private fun setModeForFlyme4(window: Window, dark: Boolean) {
        try {
            // Reads the static bit and the meizuFlags field by reflection, edits the attributes
            // object and assigns it back to the window. Any failure is only logged.
            val lp = window.attributes
            val darkFlag = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags = WindowManager.LayoutParams::class.java
                    .getDeclaredField("meizuFlags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            val bit = darkFlag.getInt(null)
            var value = meizuFlags.getInt(lp)
            value = if (dark) value or bit else value and bit.inv()
            meizuFlags.setInt(lp, value)
            window.attributes = lp
        } catch (e: Exception) {
            Log.e("StatusBar", "darkIcon: failed")
        }

    }

    private fun setPaddingTop(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val lp = view.layoutParams
            // Only a view with a fixed positive height and no top padding changes, so a second
            // call adds nothing. For example, height 150 with a 72 px bar becomes height 222 with
            // top padding 72.
            if (lp != null && lp.height > 0 && view.paddingTop == 0) {
                lp.height += height
                view.setPadding(view.paddingLeft, view.paddingTop + height,
                        view.paddingRight, view.paddingBottom)
            }
        }
    }


}
