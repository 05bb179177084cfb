/*
 * Adapts a Kotlin lambda into a LiveData Observer and passes each value through unchanged.
 */
package me.dradalin.framework

import androidx.lifecycle.Observer

class ObserveForeverObserver<T>(val observer: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) = observer.invoke(t)
}
