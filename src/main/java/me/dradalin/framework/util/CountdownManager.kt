/*
 * Runs per-view countdowns from one shared ticker. add stores a Countdown keyed by its view and
 * starts the ticker if none is running. The ticker calls onTick on the main thread once at once,
 * then every second, and stops when the map is empty, clearing job so the next add starts a new
 * one. Views are held weakly, so a collected view loses its countdown, while detached views are
 * skipped but kept.
 */
package me.dradalin.framework.util

import android.view.View
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CountdownManager {

    private val views = WeakHashMap<View, Countdown>()
    private var job: Job? = null

    @Synchronized
    private fun ensureTick() {
        if(job == null) {
            // Synchronized with the empty check below, so only one ticker runs at a time.
            job = GlobalScope.launch(Dispatchers.Default) {
                withContext(Dispatchers.Main) {
                    onTick()
                }
                while(true) {
                    // Checked and cleared under the same lock as ensureTick, so an add that sees the
                    // job set always finds it still ticking.
                    if (synchronized(this@CountdownManager) { views.isEmpty().also { if (it) job = null } }) {
                        break
                    }
                    delay(1000)
                    withContext(Dispatchers.Main) {
                        onTick()
                    }
                }
            }
        }
    }

    /**
     * Passes each attached countdown its remaining milliseconds: an endTime 5000 ms ahead gives
     * about 5000, then 4000 a second later. It iterates a copy, so callbacks may add or remove
     * entries safely.
     */
    internal fun onTick() {
        val now = System.currentTimeMillis()
        views.values.toList().forEach {
            if (it.view.isAttachedToWindow) {
                if (now < it.endTime) {
                    it.onTick(it.endTime - now)
                } else {
                    // Removed before onDone, so a countdown that onDone adds for the view stays.
                    views.remove(it.view)
                    it.onDone()
                }
            }
        }
    }

    fun add(view: View, endTime: Long, onTick: (remain: Long) -> Unit, onDone: () -> Unit) {
        // Replaces any countdown already set for the same view.
        views[view] = Countdown(view, endTime, onTick, onDone)
        ensureTick()
    }

    private class Countdown(val view: View, val endTime: Long, val onTick: (remain: Long) -> Unit, val onDone: () -> Unit)

}
