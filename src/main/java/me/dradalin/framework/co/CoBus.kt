/*
 * Top-level wrappers over CoBus. Senders forward an event with its tag. Observers pass the reified
 * event class and tags to CoBus.observe and return its BusScope, so catch and finally can be
 * chained. Tag variants wrap the string in TagEvent and unwrap it again for the block.
 */
package me.dradalin.framework.co

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope

fun <T> sendEvent(event: T, tag: String = "") {
    CoBus.send(event, tag)
}

fun sendTag(tag: String) {
    // The same string serves as both payload and routing tag.
    CoBus.send(TagEvent(tag), tag)
}


inline fun <reified T> LifecycleOwner.observeEvent(
    vararg tags: String,
    resumed: Boolean = false,
    noinline block: suspend CoroutineScope.(T) -> Unit
): BusScope {
    return CoBus.observe(T::class.java, *tags, resumed = resumed, lifecycleOwner = this, block = block)
}

inline fun <reified T> observeEvent(
    vararg tags: String,
    noinline block: suspend CoroutineScope.(T) -> Unit
): BusScope {
    // No lifecycle owner or resumed flag is passed here.
    return CoBus.observe(T::class.java, *tags, block = block)
}


fun LifecycleOwner.observeTag(
    vararg tags: String,
    resumed: Boolean = false,
    block: suspend CoroutineScope.(String) -> Unit
): BusScope {
    return CoBus.observe(TagEvent::class.java, *tags, resumed = resumed, lifecycleOwner = this) {
        block(it.tag)
    }
}

fun observeTag(
        vararg tags: String,
        block: suspend CoroutineScope.(String) -> Unit
): BusScope {
    return CoBus.observe(TagEvent::class.java, *tags) {
        block(it.tag)
    }
}
