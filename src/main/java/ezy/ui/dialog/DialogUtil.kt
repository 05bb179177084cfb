/*
 * Builds and immediately shows ready-made dialogs: a loading box with a spinning icon and caption,
 * the same box with only the spinner, a dropdown tied to an anchor view, and bottom sheets from a
 * view or a layout resource. Each helper builds its view tree in code, passes it to the dialog's
 * setView and calls show before returning. The caller therefore gets a dialog that is already on
 * screen and is responsible for dismissing it.
 */
package ezy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

object DialogUtil {

    /**
     * The caption falls back to the default title when the caller passes none.
     */
    fun showLoading(context: Context, title: String = "加载中..."): Dialog {
        // The pivot is half the icon's own width and height, so it turns in place around its
        // centre; with the linear interpolator and infinite repeat it spins at a constant speed.
        val animation = RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        // This works out to 2250 ms per full turn.
        animation.duration = (1500 * 1.5f).toLong()
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = Animation.INFINITE

        val density = context.resources.displayMetrics.density
        // Ten density-independent pixels in physical pixels, e.g. 20 at density 2.0, which is also
        // the unit for the caption's minimum width.
        val padding = (10 * density).toInt()

        val image = AppCompatImageView(context)
        image.setImageResource(R.mipmap.naive_ic_loading)
        image.startAnimation(animation)

        val tv = AppCompatTextView(context)
        // White at alpha 0xC0, about 75 percent opacity.
        tv.setTextColor(0xC0FFFFFF.toInt())
        tv.text = title
        // Six paddings, e.g. 120 px at density 2.0, so a short caption still gives the box a
        // minimum width.
        tv.minWidth = padding * 6

        val layout = LinearLayoutCompat(context)
        layout.setPadding(padding, padding, padding, padding)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setBackgroundResource(R.drawable.naive_bg_loading)
        layout.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        layout.addView(tv, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return CustomDialog(context).setView(layout).apply { show() }
    }

    /**
     * Same spinner as showLoading, but with no caption or padding; the icon sits centred in a
     * frame carrying the loading background.
     */
    fun showSpinning(context: Context): Dialog {
        val animation = RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = (1500 * 1.5f).toLong()
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = Animation.INFINITE

        val image = AppCompatImageView(context)
        image.setImageResource(R.mipmap.naive_ic_loading)
        image.startAnimation(animation)

        val layout = FrameLayout(context)
        layout.setBackgroundResource(R.drawable.naive_bg_loading)
        layout.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return CustomDialog(context).setView(layout).apply { show() }
    }

    /**
     * Here, custom becomes the dialog's content and anchor decides where the dropdown is placed.
     */
    fun showDropdown(context: Context, custom: View, anchor: View): CustomDialog {
        return DropdownDialog(context, anchor).setView(custom).apply { show() }
    }

    fun showBottomSheet(context: Context, custom: View): CustomDialog {
        return BottomDialog(context).setView(custom).apply { show() }
    }

    /**
     * This overload takes a layout resource id instead of an already built view.
     */
    fun showBottomSheet(context: Context, @LayoutRes resId: Int): CustomDialog {
        return BottomDialog(context).setView(resId).apply { show() }
    }
}
