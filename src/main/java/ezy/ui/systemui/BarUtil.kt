/*
 * Shared helpers for the status and navigation bars: they read system bar sizes in app pixels,
 * measure the display, and switch bar icons to dark, either through the standard visibility flags
 * or through reflective window calls. The bar classes call these once per operation. No helper
 * keeps state between calls, and the reflective helpers log and swallow any failure.
 */
package ezy.ui.systemui

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.ViewGroup
import android.view.Window

object BarUtil {

    /** 为 content 下的子 ViewGroup 设置 fitsSystemWindows 和 clipToPadding */
    fun setFitsSystemWindows(window: Window, fitsSystemWindows: Boolean) {
        // Only direct ViewGroup children of the content frame change, and clipToPadding is set to
        // the same value.
        val viewGroup = window.findViewById<ViewGroup>(android.R.id.content)
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ViewGroup) {
                child.fitsSystemWindows = fitsSystemWindows
                child.clipToPadding = fitsSystemWindows
            }
        }
    }

    /** 获取状态条或导航条的高度 */
    fun dimen(context: Context, key: String): Int {
        try {
            // The id is looked up in the platform resources; an unknown key gives 0, and the
            // method then returns 0.
            val id = Resources.getSystem().getIdentifier(key, "dimen", "android")
            if (id > 0) {
                val appSize = context.resources.getDimensionPixelSize(id)
                val systemSize = Resources.getSystem().getDimensionPixelSize(id)
                // When the app resources give the larger pixel value, it is rescaled to the
                // platform density and rounded half away from zero. For example, 72 px at app
                // density 3.0 with platform density 2.0 gives 72 * 2 / 3 = 48.
                if (systemSize >= appSize) return systemSize
                // 按系统密度与应用密度的比例换算，四舍五入
                val appDensity = context.resources.displayMetrics.density
                val f: Float = appSize * Resources.getSystem().displayMetrics.density / appDensity
                return if (f >= 0) (f + 0.5f).toInt() else (f - 0.5f).toInt()
            }
            return 0
        } catch (e: Resources.NotFoundException) {
            return 0
        }

    }

    /** 获取屏幕最小宽度（dp） */
    fun getSmallestWidthDp(window: Window): Float {
        val metrics = DisplayMetrics()
        val wm = window.windowManager
        // Real metrics include the area under the system bars, so a 1080 x 2340 screen at density
        // 2.75 yields min(392.7, 850.9) = 392.7.
        wm.defaultDisplay.getRealMetrics(metrics)
        val mDpWidth = metrics.widthPixels / metrics.density
        val mDpHeight = metrics.heightPixels / metrics.density
        return Math.min(mDpWidth, mDpHeight)
    }

    /**
     * Sets or clears only the given bit in the decor view's visibility and keeps the other bits;
     * below API 23 nothing happens.
     */
    fun setDarkModeForM(window: Window, flag: Int, dark: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val vis = window.decorView.systemUiVisibility
            val newVis = if (dark) {
                vis or flag
            } else {
                vis and flag.inv()
            }
            window.decorView.systemUiVisibility = newVis
        }
    }

    fun setDarkModeForOppo(window: Window, key: String, dark: Boolean) {
        try {
            // Reads a static int named by key from a class looked up by name, then calls the
            // window's setExtraFlags with that int as the mask. The bit is set for dark and
            // cleared otherwise.
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField(key)
            val darkModeFlag = field.getInt(layoutParams)
            val setExtraFlags = window.javaClass.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            setExtraFlags.invoke(window, if (dark) darkModeFlag else 0, darkModeFlag)
        } catch (e: Exception) {
            Log.e("StatusBar", "darkIcon: failed")
        }

    }

    fun setDarkModeForMIUI6(window: Window, key: String, dark: Boolean) {
        try {
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            // Same reflective steps as setDarkModeForOppo; a missing class, field or method is
            // caught and only logged.
            val darkModeFlag = layoutParams.getField(key).getInt(layoutParams)
            window.javaClass.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    .invoke(window, if (dark) darkModeFlag else 0, darkModeFlag)
        } catch (e: Exception) {
            Log.e("StatusBar", "darkIcon: failed")
        }

    }


}
