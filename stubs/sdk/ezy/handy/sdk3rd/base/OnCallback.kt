// Stand-in for the callback of the sign-in / share SDK behind ezy.handy.sdk3rd, implemented by the app.
package ezy.handy.sdk3rd.base

import android.app.Activity

interface OnCallback<T> {
    fun onStarted(activity: Activity)
    fun onCompleted(activity: Activity)
    fun onSucceed(activity: Activity, result: T)
    fun onFailed(activity: Activity, code: Int, message: String)
}
