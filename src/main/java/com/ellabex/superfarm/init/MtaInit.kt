/*
 * Starts MTA statistics with Env's debug flag and channel, and turns off MTA's own exception and
 * crash reporting. It then keeps MTA's custom user id tied to UserData.uid by observing that value
 * on the UI thread.
 */
package com.ellabex.superfarm.init

import android.app.Application
import com.tencent.stat.StatConfig
import com.tencent.stat.StatCrashReporter
import com.tencent.stat.StatMultiAccount
import com.tencent.stat.StatService
import ezy.arch.initiator.Initializer
import ezy.handy.extension.runOnUiThread
import me.dradalin.framework.Env
import me.dradalin.framework.UserData
import me.dradalin.framework.extenstion.logE

class MtaInit : Initializer {
    override fun init(app: Application) {

        // if open debug mode
        StatConfig.setDebugEnable(Env.isDebuggable)
        // set custom channel
        StatConfig.setInstallChannel(app, Env.channel)
        //关闭错误检测
        StatConfig.setAutoExceptionCaught(false)
        //注册Activity生命周期回调
        StatService.registerActivityLifecycleCallbacks(app)

        val crashReporter = StatCrashReporter.getStatCrashReporter(app)
        crashReporter.setEnableInstantReporting(false)
        //关闭MTA的JAVA&Native错误崩溃上报
        crashReporter.setJavaCrashHandlerStatus(false)
        crashReporter.setJniNativeCrashStatus(false)

        // The observer is posted to the UI thread and never removed, so every later uid change,
        // including a change to null, rebinds the account for the life of the process.
        app.runOnUiThread {
            UserData.uid.observeForever { uid ->
                logE("mta bind account $uid")
                StatConfig.setCustomUserId(app, uid)
                //绑定自定义账号
                StatService.reportMultiAccount(app, StatMultiAccount(StatMultiAccount.AccountType.CUSTOM, uid ?: ""))
            }
        }
    }
}
