// Stand-in for WeChat / Alipay sharing behind ezy.handy.sdk3rd: nothing leaves the device; the callback hears
// started, succeeded (with the platform) and completed, on the main looper.
package ezy.handy.sdk3rd

import android.app.Activity
import android.os.Handler
import android.os.Looper
import ezy.handy.sdk3rd.base.OnCallback
import ezy.handy.sdk3rd.share.ShareData

object ShareSDK {
    fun share(activity: Activity, platform: String, data: ShareData, callback: OnCallback<String>? = null) {
        val main = Handler(Looper.getMainLooper())
        main.post { callback?.onStarted(activity) }
        main.post { callback?.onSucceed(activity, platform) }
        main.post { callback?.onCompleted(activity) }
    }
}
