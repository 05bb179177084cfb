/*
 * A dialog whose window is pinned to the bottom of the screen, either stretched to full width or
 * centred. It closes on a touch outside it and sets its enter and exit animations on construction.
 */
package ezy.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager

/**
 * 底部弹出式 Dialog
 */
open class BottomDialog : CustomDialog {

    /**
     * JvmOverloads gives Java callers one constructor per trailing default.
     */
    @JvmOverloads
    constructor(context: Context, themeResId: Int = 0, isFillHorizontal: Boolean = true) : super(context, themeResId) {

        setAnimation(translate(1f, 0f), translate(0f, 1f))

        // 固定位置
        window?.run {
            // With isFillHorizontal false, the window is only centred horizontally and is not
            // stretched.
            setGravity(
                (if (isFillHorizontal) {
                    Gravity.CENTER_HORIZONTAL or Gravity.FILL_HORIZONTAL
                } else {
                    Gravity.CENTER_HORIZONTAL
                }) or Gravity.BOTTOM
            )
            decorView.layoutParams = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // The window spans the full width and is as tall as its content.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }

        setCanceledOnTouchOutside(true)
    }
}
