package ezy.handy.argument

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment

/** The launch arguments of an Activity (intent extras) or of a Fragment. */
internal val Any.launchArguments: Bundle?
    get() = if (this is Activity) intent.extras else (this as Fragment).arguments

/**
 * Any receiver that is not an Activity is cast to Fragment, and the cast throws for anything else.
 */
internal fun Any.putLaunchArguments(block: Bundle.() -> Unit) {
    if (this is Activity) {
        intent.putExtras(Bundle().apply(block))
    } else {
        (this as Fragment).run { (arguments ?: Bundle().also { arguments = it }).block() }
    }
}
