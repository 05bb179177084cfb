package ezy.arch.livebus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * App-wide event bus: one LiveData per event class. An observer gets only the events posted after
 * it started observing, not the last one posted before.
 */
object LiveBus {

    private val buses = HashMap<Class<*>, MutableLiveData<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> with(type: Class<T>): MutableLiveData<T> = synchronized(buses) {
        // One bus per event class, made on first use; the lock covers only the lookup.
        buses.getOrPut(type) { EventLiveData<T>() } as MutableLiveData<T>
    }

    private class EventLiveData<T> : MutableLiveData<T>() {
        /**
         * Counts every setValue; postValue ends in setValue on the main thread, so posts count
         * too.
         */
        private var version = 0

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            // Since records the version at subscribe time. LiveData replays the current value to a
            // new observer, and Since drops it: after two posts start is 2, so the replay is
            // skipped and the third post (3 > 2) passes.
            super.observe(owner, Since(version, observer))
        }

        override fun observeForever(observer: Observer<in T>) {
            super.observeForever(Since(version, observer))
        }

        private inner class Since(private val start: Int, private val observer: Observer<in T>) : Observer<T> {
            override fun onChanged(value: T) {
                if (version > start) observer.onChanged(value)
            }
        }
    }
}
