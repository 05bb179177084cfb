package com.ellabex.superfarm.module.game.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import kotlin.random.Random

import me.dradalin.framework.advert.TTAd
import me.dradalin.framework.advert.YLHAd

/*
* 横幅广告view
* */
class BannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {
    init {
        // The context must be an AppCompatActivity, possibly wrapped once in a
        // ContextThemeWrapper (an activity is one itself); any other context throws ClassCastException.
        val activity: AppCompatActivity = when (context) {
            is AppCompatActivity -> context
            is ContextThemeWrapper -> context.baseContext as AppCompatActivity
            else -> context as AppCompatActivity
        }

        // Screens taller than 1920 pixels try the TT banner first; shorter ones go straight to the
        // YLH banner.
        when (context.resources.displayMetrics.heightPixels > 1920) {
            true -> {
                Random.nextBoolean()
                // falls back to the YLH banner when the TT banner can't be shown
                TTAd.showBannerExpressAd(activity, "945292693", this) {
                    YLHAd.showBannerExpressAd(activity, "", this)
                }
            }
            false -> YLHAd.showBannerExpressAd(activity, "", this)
        }
    }
}
