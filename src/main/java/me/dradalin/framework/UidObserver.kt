/*
 * Forwards the id of each UserInfo to a MediatorLiveData; postValue lets the update come from a
 * background thread.
 */
package me.dradalin.framework

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import me.dradalin.framework.data.UserInfo

internal class UidObserver(val data: MediatorLiveData<String>): Observer<UserInfo> {
    override fun onChanged(info: UserInfo) {
        data.postValue(info.id)
    }
}
