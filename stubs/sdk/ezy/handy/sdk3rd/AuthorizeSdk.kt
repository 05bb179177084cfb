// Stand-in for WeChat / Alipay sign-in behind ezy.handy.sdk3rd: the user "grants" at once and a fresh authorization
// code ("<platform>-<uuid>") is handed back on the main looper, for the server to check.
package ezy.handy.sdk3rd

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.UUID

object AuthorizeSdk {
    fun authorize(activity: Activity, platform: String, onSucceed: (code: String) -> Unit) {
        val code = "$platform-${UUID.randomUUID()}"
        Handler(Looper.getMainLooper()).post { onSucceed(code) }
    }
}
