/*
 * Decides whether to show a splash advert, then opens the main screen if the user is authorized or
 * the login screen otherwise. Configuration is requested at the same time; isReady marks that the
 * splash phase is over. Without an advert, isReady is set at once and the config response or its
 * failure calls start. With an advert, the advert callback calls start directly. start clears
 * isReady, so a config response that arrives afterwards does not navigate a second time.
 */
package com.ellabex.superfarm.module.main.ui

import android.content.Intent
import android.view.KeyEvent

import com.ellabex.superfarm.module.main.R
import com.ellabex.superfarm.module.main.api.AppService

import ezy.arch.router.Router
import ezy.handy.preference.PreferenceBoolean
import ezy.handy.preference.PreferenceInt
import ezy.handy.preference.PreferenceString
import ezy.ui.systemui.SystemUI

import kotlinx.android.synthetic.main.acticity_splash.*

import me.dradalin.framework.ConfigData
import me.dradalin.framework.UserData
import me.dradalin.framework.advert.TTAd
import me.dradalin.framework.advert.YLHAd
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity

/**
 * 闪屏页
 */
class SplashActivity : ArchActivity(R.layout.acticity_splash) {
    /**
     * Persisted flag set to true on launches without an advert; an advert is shown only when this
     * flag and isAgreedPrivacy are both already true.
     */
    private var isFirstLaunch by PreferenceBoolean()
    private var isAgreedPrivacy by PreferenceBoolean()//同意了隐私政策
    /**
     * Persisted advert provider from the config response: 1 and 2 pick the two advert SDKs, and
     * any other value shows none. The value read in onSetupUI can carry over from an earlier
     * response.
     */
    private var splashType by PreferenceInt()
    private var resourceUrl by PreferenceString()
    private var howToPlayUrl by PreferenceString()
    private var isReady = false


    override fun onSetupUI() {
        SystemUI.statusBar(this).dark(true).translucent()
        loadConfig()
        if (isFirstLaunch && isAgreedPrivacy) {
            if (splashType == 1) {
                TTAd.loadSplashAd(this, "YOUR_TT_SPLASH_CODE_ID", adv) {
                    readyAndStart()
                }
            } else if (splashType == 2) {
                YLHAd.fetchSplashAD(this, adv, skip_view) {
                    readyAndStart()
                }
            } else {
                isFirstLaunch = true
                isReady = true
            }
        } else {
            isFirstLaunch = true
            isReady = true
        }
    }


    private fun loadConfig() {
        API.get<AppService>().config().asResult(this, onFailure = {
            if (isReady) {
                start()
            }
        }) {
            // The config is stored before start, so it is in place when the next screen opens.
            ConfigData.putAll(it)
            splashType = ConfigData.splashAdvertType
            if (isReady) {
                start()
            }
        }
    }

    private fun readyAndStart() {
        isReady = true
        start()
    }

    private fun start() {
        // Cleared first so the other completion path cannot call start again.
        isReady = false
        if (UserData.isAuthorized) {
            Router.of("main").flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this)
        } else {
            Router.of("login").go(this)
        }
        finish()
    }

    /**
     * Back and Home key events are reported as handled, so Back does not close the splash before
     * navigation.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent) = when (keyCode) {
        KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME -> true
        else -> super.onKeyDown(keyCode, event)
    }
}
