/*
 * LiveData that ignores any set or post whose value equals the current one, so observers are told
 * only of real changes.
 */
package me.dradalin.framework.util

import androidx.lifecycle.LiveData

class ChangedLiveData<T> : LiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    public override fun postValue(value: T) {
        // Compares with the value held at call time, not with a value still pending from an
        // earlier post.
        if(value != this.value)
            super.postValue(value)
    }

    public override fun setValue(value: T) {
        if(value != this.value) {
            super.setValue(value)
        }
    }

}
