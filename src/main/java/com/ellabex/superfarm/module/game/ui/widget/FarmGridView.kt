/*
 * Renders one FarmGridItem as a fixed 110dp farm cell, built from stacked children: plot image,
 * growth flash, Lottie crop, status icon and countdown. Taps on these children call the on*
 * callbacks with gridId. Assigning item drives the display: the setter compares the old and new
 * states to choose one-shot overlay animations, then sets icons, visibility and the crop
 * animation, and finally calls update. The caller must keep calling update so the ripening
 * countdown and the post-planting growth phases move forward; nothing in this class schedules
 * those ticks. birthAt and phase are state shared by the setter, update and playItemAnimation.
 */
package com.ellabex.superfarm.module.game.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isVisible

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ellabex.superfarm.module.game.Game
import com.ellabex.superfarm.module.game.R
import com.ellabex.superfarm.module.game.data.FarmGridItem

import ezy.extension.formatCountdown
import ezy.handy.extension.dp
import ezy.ui.extension.setCompoundDrawable

import me.dradalin.framework.Env

/**
 * 农场格子
 */
class FarmGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * 点击解锁
     */
    var onUnlock: ((Int) -> Unit)? = null
    /**
     * 点击选种
     */
    var onSelect: ((Int) -> Unit)? = null
    /**
     * 点击处理事件
     */
    var onClear: ((Int) -> Unit)? = null
    /**
     * 点击收获
     */
    var onHarvest: ((Int) -> Unit)? = null
    /**
     * 点击催熟
     */
    var onRipen: ((Int) -> Unit)? = null

    /**
     * 格子编号
     */
    var gridId = 0


    /**
     * 数据变化
     */
    var item: FarmGridItem = FarmGridItem()
        /**
         * 更新数据
         */
        set(value) {
            // When the new item equals the current one, nothing is redrawn and no animation
            // restarts.
            if (field == value) return

            // The old value is kept because field is overwritten further down, and the transition
            // checks compare old against new.
            val prev = field
            // 由可播种变为已播种
            if (prev.state == FarmGridItem.IDLE && value.state == FarmGridItem.BREEDING) {
                // A non-zero birthAt together with phase -1 hands the crop over to update, which
                // steps it through phases 0, 1 and 2 over ten seconds.
                birthAt = System.currentTimeMillis()
                phase = -1

                // 新种下的动画
                seed()
            } else {
                // Every other change, including a BREEDING item whose other fields change
                // mid-growth, ends the growth timeline at phase 2, so the crop jumps to its final
                // animation.
                birthAt = 0L
                phase = 2
            }

            // 随事件消失播放动画
            if (prev.eventId > 0 && value.eventId == 0) {
                // Uses the previous event id so the overlay matches the event being cleared. Event
                // ids outside 1 to 4 play nothing.
                clearEvent(prev.eventId)
            }

            // 更新数据
            field = value

            when (value.state) {
                // 未解锁
                FarmGridItem.LOCKED -> {
                    clearItemAnimation()
                    // Only item ids -1 and -2 get a lock image. Any other id leaves imgItem
                    // without a drawable after clearItemAnimation, so its opacity check never
                    // fires onUnlock.
                    when (value.itemId) {
                        -1 -> imgItem.setImageResource(R.mipmap.farm_unlock_invite)
                        -2 -> imgItem.setImageResource(R.mipmap.farm_unlock_video)
                    }
                    imgState.isVisible = false
                }
                // 可播种
                FarmGridItem.IDLE -> {
                    imgState.isVisible = true
                    imgState.setImageResource(R.mipmap.farm_can_breed)
                    imgState.translationY = 0F
                }
                // 已播种
                FarmGridItem.BREEDING -> {
                    imgGrid.setImageResource(R.mipmap.farm_grid)

                    // 新种下的动画播放完继续播放成长动画
                    if (birthAt > 0) {
                        clearItemAnimation()
                    } else {
                        phase = 2
                        playItemAnimation(value.itemId)
                    }
                    when (value.eventId) {
                        2 -> imgState.setImageResource(R.mipmap.farm_can_water)
                        3 -> imgState.setImageResource(R.mipmap.farm_can_feed)
                        1 -> imgState.setImageResource(R.mipmap.farm_can_debug)
                        4 -> imgState.setImageResource(R.mipmap.farm_can_cure)
                    }

                    // 有事件时显示状态图标
                    imgState.isVisible = value.eventId > 0
                    // Event and harvest icons are lifted 20dp above the crop, while the IDLE icon
                    // stays centered at 0.
                    imgState.translationY = dp(-20F).toFloat()
                }
                // 已成熟
                FarmGridItem.RIPEN -> {
                    phase = 2

                    // 成熟的可收获动画
                    playItemAnimation(value.itemId)
                    imgGrid.setImageResource(R.mipmap.farm_grid)
                    imgState.isVisible = true
                    imgState.setImageResource(R.mipmap.farm_can_harvest)
                    imgState.translationY = dp(-20F).toFloat()
                }
            }

            // 更新视图可见性
            imgItem.isVisible = item.state != FarmGridItem.IDLE
            // The countdown's visibility also gates tap-to-ripen in imgItem's listener: a growing
            // crop with a pending ripeAt cannot be tapped until the countdown has expired.
            txtCountdown.isVisible = value.state == FarmGridItem.BREEDING && value.ripeAt > 0 && value.eventId == 0

            if (imgState.isVisible) {
                // Restarted on every item change while the icon shows: it drifts 5dp down and
                // back, 1200 ms each way, without end.
                imgState.startAnimation(TranslateAnimation(0F, 0F, 0F, dp(5F).toFloat()).apply {
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.REVERSE
                    duration = 1200
                })
            } else {
                imgState.clearAnimation()
            }

            // 更新成长时间
            update(System.currentTimeMillis())
        }

    // 视图
    private val imgGrid: ImageView
    /**
     * Sits above the crop and takes plain clicks on its whole bounds for seeding, clearing events
     * and harvesting.
     */
    private val imgState: ImageView
    private val imgItem: LottieAnimationView
    private val imgGrowthUp: ImageView
    /**
     * Assigned last in init, yet the imgItem touch listener reads it. That read happens only on a
     * touch, after init has finished.
     */
    private lateinit var txtCountdown: TextView

    // 诞生时间
    private var birthAt: Long = 0

    // 成长阶段，-1 表示刚播种
    private var phase = 0

    init {
        // 格子
        imgGrid = ImageView(context).also { iv ->
            iv.setImageResource(R.mipmap.farm_grid_empty)
            // Raised 3dp from the bottom edge the cell is aligned to.
            iv.translationY = iv.dp(-3F).toFloat()
            addView(iv, LayoutParams(iv.dp(101F), iv.dp(48.66f), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))

            // 格子点击
            iv.setOnTouchListener(OpacityClickDelegate {
                when (item.state) {
                    // 可播种
                    FarmGridItem.IDLE -> onSelect?.invoke(gridId)
                    // 可收获
                    FarmGridItem.RIPEN -> onHarvest?.invoke(gridId)
                }
            })
        }

        // 向上变化动画
        imgGrowthUp = ImageView(context).apply {
            isVisible = false
            setImageResource(R.mipmap.farm_grid_blink)
            // Added before imgItem, so the flash draws behind the crop, because FrameLayout draws
            // later children on top.
            addView(this, LayoutParams(dp(110F), dp(59.66f), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        }

        // 成长动画
        imgItem = LottieAnimationView(context).also { iv ->
            addView(iv, LayoutParams(dp(101F), dp(101F), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))

            // 物品点击事件
            iv.setOnTouchListener(OpacityClickDelegate {
                when {
                    // 解锁
                    item.state == FarmGridItem.LOCKED -> {
                        onUnlock?.invoke(gridId)
                    }
                    // 催熟
                    item.state == FarmGridItem.BREEDING && item.eventId == 0 && !txtCountdown.isVisible -> {
                        onRipen?.invoke(gridId)
                    }
                    // 收获
                    item.state == FarmGridItem.RIPEN -> {
                        onHarvest?.invoke(gridId)
                    }
                }
            })
        }

        // 状态动画
        imgState = ImageView(context).also { iv ->
            iv.setOnClickListener {
                when {
                    // 播种
                    item.state == FarmGridItem.IDLE -> onSelect?.invoke(gridId)
                    // 处理事件
                    item.state == FarmGridItem.BREEDING && item.eventId > 0 -> onClear?.invoke(gridId)
                    // 收获
                    item.state == FarmGridItem.RIPEN -> onHarvest?.invoke(gridId)
                }
            }
            addView(iv, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        }

        // 倒计时
        txtCountdown = TextView(context).apply {
            isVisible = false
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            text = "00:00:00"
            textSize = 9F
            setCompoundDrawable(0, R.mipmap.farm_ic_clock)
            setBackgroundResource(R.drawable.farm_text_bg)
            setPadding(dp(3F), 0, 0, 0)
            addView(this, LayoutParams(dp(55F), dp(13F), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).also { lp ->
                lp.bottomMargin = dp(10F)
            })
        }

        // Lets children that are translated or animated beyond the cell's bounds draw without
        // being cut off.
        clipChildren = false
    }

    /**
     * 执行播种动画
     */
    private fun seed() {
        // A throwaway overlay: a new one is created for each planting, added on top with no
        // gravity, and removed from the layout once its single play ends.
        val anim = LottieAnimationView(context)
        anim.setImageAssetsFolder("anim/seed/images")
        anim.setAnimation("anim/seed/data.json")
        addView(anim, LayoutParams(dp(101F), dp(101F)))
        anim.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                removeView(anim)
            }
        })
        anim.playAnimation()
    }

    /**
     * 清除物品事件动画
     */
    private fun clearEvent(event: Int) {
        // Event ids map to asset folders: 1 debug, 2 water, 3 feed, 4 cure.
        val folder: String = when (event) {
            4 -> "cure"
            3 -> "feed"
            1 -> "debug"
            2 -> "water"
            else -> return
        }
        val anim = LottieAnimationView(context)
        anim.setImageAssetsFolder("anim/${folder}/images")
        anim.setAnimation("anim/${folder}/data.json")
        addView(anim, LayoutParams(dp(101F), dp(101F)))
        anim.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                removeView(anim)
            }
        })
        anim.playAnimation()
    }

    /**
     * 清除物品动画
     */
    private fun clearItemAnimation() {
        // Cancelling before clearing the image stops the looping animation set up by
        // playItemAnimation.
        imgItem.cancelAnimation()
        // Clearing the image also leaves the touch delegate with no drawable, so the item
        // cannot be tapped.
        imgItem.setImageResource(0)
    }

    /**
     * 播放物品动画
     */
    private fun playItemAnimation(itemId: Int) {
        // Every crop animation loops forward and back until clearItemAnimation cancels it or
        // another call replaces it.
        imgItem.setRepeatCount(ValueAnimator.INFINITE)
        imgItem.setRepeatMode(LottieDrawable.REVERSE)

        // 物品 2000 只有一个阶段的动画
        if (itemId == Game.SPECIAL_ITEM_ID) {
            imgItem.setImageAssetsFolder("produce/anim/${itemId}/0/images")
            imgItem.setAnimation("produce/anim/${itemId}/0/data.json")
        } else {
            // For example, item 1001 in phase 1 loads produce/anim/1001/1/data.json, with images
            // from produce/anim/1001/1/images. Phase is not -1 here, because update moves it to 0
            // before playing.
            imgItem.setImageAssetsFolder("produce/anim/${itemId}/${phase}/images")
            imgItem.setAnimation("produce/anim/${itemId}/${phase}/data.json")
        }
        imgItem.playAnimation()
    }

    /**
     * 成长时闪烁格子
     */
    fun blink() {
        // Growing plots that have an event, and every other state, do not flash.
        if (item.state == FarmGridItem.BREEDING && item.eventId == 0) {
            imgGrowthUp.isVisible = true
            // Alpha runs 0 to 1 to 0 across 1000 ms, peaking at 500 ms. The view is hidden again
            // only when the animation ends.
            val anim = ObjectAnimator.ofFloat(imgGrowthUp, "alpha", 0F, 1F, 0F).also { ani ->
                ani.duration = 1000
                ani.interpolator = LinearInterpolator()
                ani.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        imgGrowthUp.isVisible = false
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
            }
            anim.start()
        }
    }

    /**
     * 更新成长进度
     */
    fun update(now: Long) {
        if (txtCountdown.isVisible) {
            // ripeAt is in seconds and Env.serverTime is in milliseconds, multiplied in Long so a
            // real timestamp does not overflow. For example, ripeAt 1000 and serverTime 999500
            // leave 500 ms. The passed-in now is not used for the countdown.
            val expires = item.ripeAt * 1000L - Env.serverTime
            txtCountdown.text = expires.formatCountdown()

            if (expires < 1) {
                txtCountdown.isVisible = false
                // Fires at most once per item assignment, because the hidden countdown keeps later
                // update calls out of this branch.
                onRipen?.invoke(gridId)
            }
        }

        if (birthAt > 0L) {
            // Growth timeline after planting: past 500 ms phase -1 becomes 0, past 5 s phase 1,
            // past 10 s phase 2 and birthAt is cleared. Each step fires from any earlier phase, so
            // a late tick can skip a phase but never plays one twice.
            if (now - birthAt > 10000) {
                birthAt = 0
                if (phase < 2) {
                    phase = 2
                    playItemAnimation(item.itemId)
                }
            } else if (now - birthAt > 5000) {
                if (phase < 1) {
                    phase = 1
                    playItemAnimation(item.itemId)
                }
            } else if (now - birthAt > 500) {
                if (phase == -1) {
                    phase = 0
                    playItemAnimation(item.itemId)
                }
            }
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The children are measured by super first, then the cell is forced to a 110dp square
        // whatever the parent's constraints.
        setMeasuredDimension(dp(110F), dp(110F))
    }

    /**
     * 点击不透明区域
     */
    class OpacityClickDelegate(
        private val click: (View) -> Unit
    ) : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Only ACTION_DOWN is examined: a hit on an opaque pixel consumes the whole gesture,
            // while a transparent pixel returns false so the touch falls through to the view
            // underneath. A view without a drawable never clicks here.
            if (event.action == MotionEvent.ACTION_DOWN && v is ImageView && v.drawable != null) {
                val color = try {
                    // toBitmap renders the drawable at its intrinsic size, and getPixel throws for
                    // coordinates outside that bitmap, so such touches count as transparent. Only
                    // an ARGB value of exactly 0 counts as a miss.
                    v.drawable.toBitmap().getPixel(event.x.toInt(), event.y.toInt())
                } catch (e: Exception) {
                    0
                }
                if (color != 0) {
                    click(v)
                    return true
                }
            }
            return false
        }

    }
}
