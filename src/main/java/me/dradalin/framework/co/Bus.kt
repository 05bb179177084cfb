/*
 * Delivers events to observers registered with observe. send hands each non-null event and its tag
 * to every Entry, and an Entry keeps only instances of its class and, if it has tags, only events
 * sent under one of them. Each accepted delivery starts a job on the entry's BusScope. With
 * resumed set and an owner given, that job waits for the resumed state first. The owner's
 * ON_DESTROY unregisters the entry and cancels its scope.
 */
package me.dradalin.framework.co

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenResumed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Coroutine event bus: an observer gets the events of its class, and with tags only those sent
 * under one of them; each delivery runs as a job of the observer's BusScope.
 */
object CoBus {
    /**
     * Copy-on-write, so observe or a destroy can change the list while send is iterating over it.
     */
    private val observers = CopyOnWriteArrayList<Entry<*>>()

    private class Entry<T>(
        val type: Class<T>,
        val tags: Array<out String>,
        val resumed: Boolean,
        val owner: LifecycleOwner?,
        val block: suspend CoroutineScope.(T) -> Unit,
        val scope: BusScope
    ) {
        fun deliver(event: Any, tag: String) {
            // An entry with an empty tags array accepts every tag; otherwise a tag outside the
            // array drops the event.
            if (!type.isInstance(event) || (tags.isNotEmpty() && tag !in tags)) return
            val value = type.cast(event)
            scope.lazy {
                // resumed has no effect without an owner, because the block then runs directly.
                if (resumed && owner != null) owner.lifecycle.whenResumed { block(value) } else block(value)
            }.start()
        }
    }

    fun send(event: Any?, tag: String) {
        event ?: return
        observers.forEach { it.deliver(event, tag) }
    }

    fun <T> observe(
        type: Class<T>,
        vararg tags: String,
        resumed: Boolean = false,
        lifecycleOwner: LifecycleOwner? = null,
        block: suspend CoroutineScope.(T) -> Unit
    ): BusScope {
        val entry = Entry(type, tags, resumed, lifecycleOwner, block, BusScope())
        observers.add(entry)
        // Only an owner's destruction removes the entry; with no owner, nothing here ever takes it
        // out of observers.
        lifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                observers.remove(entry)
                entry.scope.cancel()
            }
        })
        return entry.scope
    }
}
