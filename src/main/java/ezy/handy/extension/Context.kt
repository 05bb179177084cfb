package ezy.handy.extension

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.math.roundToInt

fun Context.toast(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

/** A message dialog builder; the caller adds the buttons and shows it. */
fun Context.dialog(message: CharSequence, title: CharSequence? = null, theme: Int = 0): AlertDialog.Builder =
        AlertDialog.Builder(this, theme).setMessage(message).setTitle(title)

/** Converts dp to pixels. */
fun Context.dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).roundToInt()

/** A string `<meta-data>` of the application in the manifest. */
fun Context.meta(key: String): String? =
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.getString(key)

/**
 * A null versionName gives an empty string.
 */
fun Context.getVersionName(): String = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()

/** Runs the block on the main thread: now when already on it, otherwise posted. */
fun Context.runOnUiThread(block: () -> Unit) {
    // On the main thread the block runs before this returns. From any other thread it is posted
    // and runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}
