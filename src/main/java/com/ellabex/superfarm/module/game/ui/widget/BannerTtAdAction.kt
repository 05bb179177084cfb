/*
 * A callable that, when invoked, shows a TTAd banner express ad in the held BannerAdView for the
 * held activity.
 */
package com.ellabex.superfarm.module.game.ui.widget

import androidx.appcompat.app.AppCompatActivity

import me.dradalin.framework.advert.TTAd

internal class BannerTtAdAction(private val view: BannerAdView, private val activity: AppCompatActivity) : () -> Unit {
    override fun invoke() {
        TTAd.showBannerExpressAd(activity, "945292693", view)
    }
}
