package ezy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import ezy.handy.extension.dp

/**
 * Borderless dialog with a transparent window. The content set by setView sits in [root], centred
 * unless its layout params give a gravity. A plain Dialog, so findViewById keeps a platform type.
 */
open class CustomDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, themeResId) {

    /**
     * Built with the dialog's themed context, so content inflated into it gets that theme.
     */
    val root: FrameLayout = FrameLayout(getContext())

    private var mEnter: Animation? = null
    private var mExit: Animation? = null
    private var mExiting = false

    init {
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Transparent window background, so only the content view shows, with no frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(root)
    }

    fun setView(view: View): CustomDialog {
        // Params of another parent type are converted, keeping width and height. Without any
        // params the content wraps.
        val lp = view.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Unset gravity is -1; content is centred then.
        if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) lp.gravity = Gravity.CENTER
        // Only one content view is kept, because show and dismiss animate child 0.
        root.removeAllViews()
        root.addView(view, lp)
        return this
    }

    fun setView(@LayoutRes layoutResId: Int): CustomDialog {
        // Inflated against root so the layout's own width, height and gravity survive.
        return setView(layoutInflater.inflate(layoutResId, root, false))
    }

    /**
     * The content plays enter on show and exit before the dialog goes; an animation without a
     * duration gets 300 ms.
     */
    fun setAnimation(enter: Animation, exit: Animation) {
        if (enter.duration == 0L) enter.duration = DURATION
        if (exit.duration == 0L) exit.duration = DURATION
        // keeps the content at its end state until the window is removed
        exit.fillAfter = true
        mEnter = enter
        mExit = exit
    }

    protected fun translate(fromYDelta: Float, toYDelta: Float): Animation {
        return TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta
        ).apply { duration = DURATION }
    }

    fun setDimAmount(amount: Float) {
        window?.setDimAmount(amount)
    }

    protected fun dp2px(dp: Float): Int = context.dp(dp)

    override fun show() {
        super.show()
        // Reset so the exit animation can run again after the dialog is shown anew.
        mExiting = false
        mEnter?.let { root.getChildAt(0)?.startAnimation(it) }
    }

    override fun dismiss() {
        val exit = mExit
        val content = root.getChildAt(0)
        // Without an exit animation or content, or when not showing, the dialog goes at once.
        if (exit == null || content == null || !isShowing) {
            super.dismiss()
            return
        }
        // Further dismiss calls during the exit animation are ignored.
        if (mExiting) return
        mExiting = true
        content.startAnimation(exit)
        // Waits the start offset plus duration, e.g. 0 + 300 ms by default.
        root.postDelayed({ dismissNow() }, exit.startOffset + exit.duration)
    }

    private fun dismissNow() {
        // Calls the base dismiss directly; dismiss here would return early, since mExiting is set.
        super.dismiss()
    }

    companion object {
        private const val DURATION = 300L
    }
}
