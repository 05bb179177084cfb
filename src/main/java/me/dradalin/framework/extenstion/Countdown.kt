package me.dradalin.framework.extenstion

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Calls onProgress once a second with the seconds left (seconds down to 1), then onFinish.
 */
fun countdown(scope: CoroutineScope, seconds: Int, onFinish: () -> Unit, onProgress: (Int) -> Unit): Job = scope.launch {
    // Zero or fewer seconds skips the loop and calls onFinish at once; 3 reports 3, 2, 1.
    for (left in seconds downTo 1) {
        onProgress(left)
        delay(1000)
    }
    onFinish()
}
