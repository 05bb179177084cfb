/*
 * Turns token changes into a signed-in flag held in a MediatorLiveData, and refreshes or resets
 * user data when that flag changes.
 */
package me.dradalin.framework

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class IsAuthorizedObserver(val data: MediatorLiveData<Boolean>) : Observer<String> {
    override fun onChanged(token: String?) = (!token.isNullOrBlank()).let {
        // A new token with the same signed-in state does nothing, so user data isn't reloaded.
        if (it != data.value) {
            data.value = it
            if (it) {
                UserData.invalidate()
            } else {
                UserData.postValue(UserData.DEFAULT)
            }
        }
    }
}
