/*
 * Small Android extension helpers with no shared state: a lazy view lookup for dialogs, clipboard
 * read and write, finding the AppCompatActivity behind a Context, exiting the app, resend-code
 * countdowns, loading pages into an EndlessAdapter, dp-sized hint text and notch sizes. Each
 * countdown helper disables and greys its button, then hands the activity's lifecycleScope, a
 * duration and two callbacks to countdown; the finish callback enables the button again.
 */
package me.dradalin.framework.extenstion

import android.app.ActivityManager
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope

import ezy.ui.recycleview.adapter.endless.EndlessAdapter

import kotlin.system.exitProcess

import me.dradalin.framework.R
import me.dradalin.framework.data.DataPage

/**
 * The lookup runs on first access, not at declaration, so the dialog's content must be set by
 * then; the result is then cached for later reads.
 */
fun <T : View> Dialog.view(@IdRes id: Int): Lazy<T> = lazy {
    findViewById<T>(id)
}

/**
 * Returns "" when the clipboard service, the clip or the item text is missing; takeIf skips
 * getItemAt(0) on a clip with no items.
 */
fun Context.getPrimaryClip(): String {
    return ContextCompat.getSystemService(this, ClipboardManager::class.java)
        ?.primaryClip?.takeIf {
            it.itemCount > 0
        }?.getItemAt(0)?.text?.toString() ?: ""


}

fun Context.setPrimaryClip(content: String) {
    ContextCompat.getSystemService(this, ClipboardManager::class.java)
        ?.setPrimaryClip(ClipData.newPlainText(null, content))
}

/**
 * Follows the chain of baseContext values until it finds an AppCompatActivity, and gives null when
 * it reaches a Context that is not a ContextWrapper; tailrec turns the recursion into a loop.
 */
tailrec fun Context.asAppCompatActivity(): AppCompatActivity? = when (this) {
    is AppCompatActivity -> this
    is ContextWrapper -> baseContext.asAppCompatActivity()
    else -> null
}

/**
 * 杀死所有任务/所有服务/退出进程
 */
fun Context.exitApp() {
    // Every task of this app is finished and background processes of this package are killed
    // before exitProcess(0); the exit still happens if the service is unavailable.
    ContextCompat.getSystemService(this, ActivityManager::class.java)?.let { activityManager ->
        activityManager.appTasks.forEach { task ->
            task.finishAndRemoveTask();
        }
        activityManager.killBackgroundProcesses(packageName)
    }
    exitProcess(0)
}


/**
 * 获取验证码-倒计时
 */
fun AppCompatActivity.countdownForCode(resend: TextView) {
    // The button is disabled and greyed before the countdown starts so it cannot be tapped again;
    // onFinish restores the accent colour and enables it.
    resend.isEnabled = false
    resend.setTextColor(ResourcesCompat.getColor(resources, R.color.textTertiary, theme))

    countdown(
        lifecycleScope, 60,
        onFinish = {
            resend.setText("重新获取验证码")
            resend.setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, theme))
            resend.isEnabled = true

        },
        onProgress = {
            resend.setText("${it}秒 后可重新获取")
        }
    )
}

/**
 * 获取验证码-倒计时
 */
fun AppCompatActivity.countdownCode(send: TextView, time: Int = 60) {
    // Same flow as countdownForCode, but with a duration the caller sets (60 by default) and a
    // shorter "Ns" label.
    send.isEnabled = false
    send.setTextColor(ResourcesCompat.getColor(resources, R.color.textHint, theme))

    countdown(
        lifecycleScope, time,
        onFinish = {
            send.setText("重新获取")
            send.setTextColor(ResourcesCompat.getColor(resources, R.color.textWhite, theme))
            send.isEnabled = true

        },
        onProgress = {
            send.setText("${it}s")
        }
    )
}

fun Array<String>.indexTab(tab:String,fallback:Int=0):Int{

    // Returns fallback when tab is absent, e.g. ["a","b"].indexTab("c", 1) returns 1.
    val index=indexOf(tab)
    return if(index!=-1){
        index
    }else fallback
}

/**
 * A refresh replaces the list and any other call appends to it; then one state is picked, e.g. a
 * refresh returning zero items shows empty even when hasMore is true.
 */
fun EndlessAdapter.setDataPage(ds: DataPage<*>, isRefresh: Boolean) {
    if (isRefresh) {
        items.clear()
    }
    items.addAll(ds.items)

    if (items.isEmpty()) {
        logE("=====> empty")
        showEmpty()
    } else if (!ds.hasMore) {
        logE("=====> ended")
        showEnded()

    } else {
        setHasMore()
        logE("=====> has more")

    }

    notifyDataSetChanged()
}


/**
 * The span covers the whole hint, and dip=true means hintSize is read as dp, not pixels.
 */
fun setHint(editText: EditText, hintText: String, hintSize: Int) {
    val ss = SpannableString(hintText)
    //设置hint字体大小
    val ass = AbsoluteSizeSpan(hintSize, true)

    ss.setSpan(ass, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    editText.hint = SpannedString(ss)
}

/**
 * Without JvmName this extension and the top-level setHint would have the same JVM signature in
 * one file class.
 */
@JvmName("setHintSized")
fun EditText.setHint(hintText: String, fontSize: Int) {
    setHint(this, hintText, fontSize)
}

/**
 * getIdentifier returns 0 when the system has no such dimen, so the result is then 0 px.
 */
fun Context.getNotchHeight(): Int {
    val resourceId = resources.getIdentifier("notch_height", "dimen", "android")
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

fun Context.getNotchWidth(): Int {
    val resourceId = resources.getIdentifier("notch_width", "dimen", "android")
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}
