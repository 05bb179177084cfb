/*
 * Sets up two ad SDKs when Initiator runs this initializer. A TTAdConfig is built from the app
 * name string and Env's debug flag and passed to TTAdSdk.init. GDTADManager is then initialized
 * with the same Application.
 */
package com.ellabex.superfarm.init

import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.e.comm.managers.GDTADManager
import com.ellabex.superfarm.R
import ezy.arch.initiator.Initializer
import me.dradalin.framework.Env

class AdInit : Initializer {
    override fun init(app: Application) {

        val config = TTAdConfig.Builder()
            .appId("YOUR_PANGLE_APP_ID")// 申请的appid
            .appName(app.getString(R.string.app_name)) // 应用名称
            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
            .titleBarTheme(1) //落地页主题
            .allowShowNotify(true) //是否允许sdk展示通知栏提示,如果设置为false则会导致通知栏不显示下载进度
            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
            .debug(Env.isDebuggable) //调试模式下开启，可以通过日志排查问题
            .directDownloadNetworkType(4) //允许直接下载的网络状态集合
            .supportMultiProcess(false) // 是否支持多进程，true支持
            .build()
        // Takes the config built above together with the Application, so the app name and debug
        // flag are read at this point.
        TTAdSdk.init(app, config)
        GDTADManager.getInstance().initWith(app, "1")
    }
}
