/*
 * Draws ripples: circles centered in the view that grow from an initial radius to a maximum radius
 * and fade out over mDuration. start runs a self-reposting runnable that adds one Circle every
 * mSpeed milliseconds while mIsRunning is set. Each Circle works out its radius and alpha from its
 * age every time they are read. onDraw draws the live circles, drops expired ones and redraws
 * every 10 ms while any remain, so after stop the existing ripples still finish.
 */
package ezy.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

class RippleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var mMaxRadius: Float = 0.toFloat()
    /**
     * Once set, the explicit maximum radius is kept and onSizeChanged no longer derives one.
     */
    private var mMaxRadiusSet: Boolean = false

    private var mIsRunning: Boolean = false

    // 最小圆的半径
    private var mInitialRadius = 100.0f

    //最大圆半径的比例，最大圆的半径默认为 ： 视图宽、高中较小值 * mMaxRadiusRate / 2
    private var mMaxRadiusRate = 0.85f

    // 每个波纹的扩散时间, 默认 2000ms
    private var mDuration: Long = 2000

    // 两个波纹之间的间隔时间，默认1000ms
    private var mSpeed = 1000

    // 扩散的渐变方式，默认为匀速
    private var mInterpolator: Interpolator = LinearInterpolator()

    // 上一次产生波纹的时间
    private var mLastCreateTime: Long = 0

    private val mCircleList = ArrayList<Circle>()

    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    // 样式: 填充或画线
    fun setStyle(style: Paint.Style) {
        mPaint.style = style
    }

    // 波纹颜色
    fun setColor(color: Int) {
        mPaint.color = color
    }

    // 最大圆半径的比例
    fun setMaxRadiusRate(maxRadiusRate: Float) {
        // The rate is read only in onSizeChanged, so it applies from the next size change, and
        // never once setMaxRadius has been called.
        mMaxRadiusRate = maxRadiusRate
    }

    // 最小圆的半径
    fun setInitialRadius(radius: Float) {
        mInitialRadius = radius
    }

    // 扩散时间
    fun setDuration(duration: Long) {
        mDuration = duration
    }

    // 最大半径
    fun setMaxRadius(maxRadius: Float) {
        this.mMaxRadius = maxRadius
        mMaxRadiusSet = true
    }

    // 两个波纹之间的时间间隔
    fun setSpeed(speed: Int) {
        mSpeed = speed
    }

    // 扩散的渐变方式
    fun setInterpolator(interpolator: Interpolator?) {
        mInterpolator = interpolator ?: LinearInterpolator()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (!mMaxRadiusSet) {
            // E.g. a 400 by 600 view with rate 0.85 gives a maximum radius of 170.
            mMaxRadius = Math.min(w, h) * mMaxRadiusRate / 2.0f
        }
    }

    fun start() {
        if (!mIsRunning) {
            mIsRunning = true
            // The first circle is created at once; the runnable then reposts itself through the
            // view's handler.
            mCreateCircle.run()
        }
    }

    fun stop() {
        // This only clears the flag; the pending callback sees it and stops reposting.
        mIsRunning = false
    }

    override fun onDraw(canvas: Canvas) {
        val iterator = mCircleList.iterator()
        while (iterator.hasNext()) {
            val circle = iterator.next()
            val radius = circle.currentRadius
            if (System.currentTimeMillis() - circle.createTime < mDuration) {
                mPaint.alpha = circle.alpha
                canvas.drawCircle(width / 2.0f, height / 2.0f, radius, mPaint)
            } else {
                // Expired circles are removed through the iterator, so the list is not changed
                // behind the loop.
                iterator.remove()
            }
        }
        if (mCircleList.size > 0) {
            postInvalidateDelayed(10)
        }
    }

    private val mCreateCircle = object : Runnable {
        override fun run() {
            if (mIsRunning) {
                newCircle()
                postDelayed(this, mSpeed.toLong())
            }
        }
    }

    // 创建一个扩散圆
    private fun newCircle() {
        val currentTime = System.currentTimeMillis()
        // A stop followed by a start before the pending callback runs leaves two reposting
        // callbacks; this check still keeps new circles at least mSpeed ms apart.
        if (currentTime - mLastCreateTime < mSpeed) {
            return
        }
        val circle = Circle()
        mCircleList.add(circle)
        // This restarts the draw loop, which ends once the list is empty.
        invalidate()
        mLastCreateTime = currentTime
    }

    /**
     * 根据当前时间计算半径，透明度.
     */
    private inner class Circle {
        val createTime: Long = System.currentTimeMillis()

        val alpha: Int
            get() {
                // Percent only reaches 0.5 over the duration, so with the linear interpolator
                // alpha falls from 127 to 0; halfway through it is 63.
                val percent = (System.currentTimeMillis() - createTime) * 0.5f / mDuration
                return (255 * (0.5f - mInterpolator.getInterpolation(percent))).toInt()
            }

        val currentRadius: Float
            get() {
                val percent = (System.currentTimeMillis() - createTime) * 1.0f / mDuration
                // E.g. initial radius 100 and maximum 170 give 135 halfway through a linear
                // ripple.
                return mInitialRadius + mInterpolator.getInterpolation(percent) * (mMaxRadius - mInitialRadius)
            }

    }
}
