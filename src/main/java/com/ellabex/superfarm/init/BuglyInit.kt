/*
 * Configures crash reporting and upgrade behaviour. A BuglyStrategy takes its channel, version,
 * device id and process flag from Env, and Beta's static switches are set. Bugly.init runs last,
 * with Env's debug flag.
 */
package com.ellabex.superfarm.init

import android.app.Application
import com.tencent.bugly.Bugly
import com.tencent.bugly.BuglyStrategy
import com.tencent.bugly.beta.Beta
import ezy.arch.initiator.Initializer
import me.dradalin.framework.Env

/**
 * Bugly 策略与升级配置
 */
class BuglyInit : Initializer {
    override fun init(app: Application) {
        val strategy = BuglyStrategy()
        strategy.appChannel = Env.channel
        strategy.appVersion = Env.versionName
        strategy.deviceID = Env.deviceId
        strategy.isUploadProcess = Env.isInMainProcess

        Beta.appChannel = Env.channel  //"设置渠道"
        Beta.autoInit = true // 设置是否自动初始化
        Beta.autoCheckUpgrade = false // 设置是否自动检查升级
        Beta.autoDownloadOnWifi = true //wifi下自动下载
        Beta.enableHotfix = false //设置是否开启热更新能力
        Beta.setPatchRestartOnScreenOff = false //设置是否在锁屏时重启应用补丁
        Beta.canAutoPatch = false //设置不自动合成补丁
        Beta.canAutoDownloadPatch = false

        // Called last so the strategy and all the Beta settings above are already in place when
        // Bugly starts.
        Bugly.init(app, "YOUR_BUGLY_APP_ID", Env.isDebuggable, strategy)
    }
}
