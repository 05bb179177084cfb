/*
 * A pull-to-refresh header for SmartRefreshLayout. It is a vertical column holding a flexible
 * spacer, a looping Lottie animation and a small status label, and it is at least 120 dp tall. The
 * refresh layout drives it through the RefreshHeader callbacks. Only onStateChanged and onFinish
 * do any work: they rewrite the label for the pull, release, refreshing and finished states. The
 * animation keeps playing from construction onward, whatever the refresh state.
 */
package me.dradalin.framework.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.airbnb.lottie.LottieAnimationView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

import ezy.handy.extension.dp

import me.dradalin.framework.R

@SuppressLint("ViewConstructor")
class CustomHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayoutCompat(context, attrs, defStyleAttr), RefreshHeader {

    private val vImage = LottieAnimationView(context)
    private val vText: TextView = AppCompatTextView(context)

    init {
        // The text colour comes from the XML attributes and falls back to opaque grey. The
        // TypedArray is recycled straight after the single read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CustomHeader)
        val textColor = array.getColor(R.styleable.CustomHeader_android_textColor, 0xFF999999.toInt())
        array.recycle()

        gravity = Gravity.CENTER
        orientation = VERTICAL

        vImage.run {
            adjustViewBounds = true
            // The asset path is relative to the app's assets. Looping and playback start here, so
            // the animation is not tied to any refresh state.
            setAnimation("anim/refresh.json")
            loop(true)
            playAnimation()
        }
        vText.run {
            setTextColor(textColor)
            textSize = 12f
        }

        // This zero-height Space with weight 1 takes all spare height. That pushes the image and
        // label to the bottom edge, next to the content being pulled.
        addView(Space(context), LayoutParams(1, 0, 1f))
        addView(vImage, LayoutParams(dp(25f), dp(25f)).apply { bottomMargin = dp(10f) })
        addView(vText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { bottomMargin = dp(20f) })

        // At 120 dp the fixed parts fit with room to spare: 25 dp image, 10 dp gap, the label,
        // then a 20 dp bottom margin.
        minimumHeight = dp(120f)
    }

    override fun getView(): CustomHeader = this
    /**
     * Scale asks the refresh layout to resize the header to the revealed height rather than slide
     * it in.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Scale
    override fun setPrimaryColors(vararg colors: Int) = Unit

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) = Unit

    /**
     * The returned 500 is the delay in milliseconds before the header collapses, so the result
     * text stays visible for half a second.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        vText.text = if (success) "刷新完成" else "刷新失败"
        return 500
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) = Unit
    override fun isSupportHorizontalDrag(): Boolean = false
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) = Unit
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) = Unit
    override fun onStartAnimator(layout: RefreshLayout, headHeight: Int, maxDragHeight: Int) = Unit


    /**
     * None and PullDownToRefresh share a label, so returning to idle clears any finish message.
     * Other states, such as the finish state, leave the text that onFinish set.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None,
            RefreshState.PullDownToRefresh -> {
                vText.text = "下拉开始刷新"
            }
            RefreshState.ReleaseToRefresh -> {
                vText.text = "释放立即刷新"
            }
            RefreshState.Refreshing -> {
                vText.text = "正在刷新"
            }
            else -> {}
        }
    }

}
