/*
 * Holds the signed-in user as a LiveData whose getValue falls back to DEFAULT, a UserInfo of two
 * empty strings, so readers never get null. uid follows the user through UidObserver, and
 * authorized follows token through IsAuthorizedObserver. isAuthorizedNow reads the token directly
 * instead of waiting for a dispatch. invalidate posts a bare signal to every block given to
 * observeInvalidate.
 */
package me.dradalin.framework

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import me.dradalin.framework.data.UserInfo

/**
 * The signed-in user; a non-blank token means authorized.
 */
object UserData : MutableLiveData<UserInfo>() {
    val DEFAULT = UserInfo("", "")

    val token = MutableLiveData<String>()

    val uid: LiveData<String> = MediatorLiveData<String>().apply { addSource(this@UserData, UidObserver(this)) }

    val balance = MutableLiveData<Double>()

    private val authorized = MediatorLiveData<Boolean>().apply { addSource(token, IsAuthorizedObserver(this)) }

    private val invalidation = MutableLiveData<Unit>()

    val isAuthorized: Boolean
        @JvmName("isAuthorizedNow") get() = !token.value.isNullOrBlank()

    fun isAuthorized(): LiveData<Boolean> = authorized

    override fun getValue(): UserInfo = super.getValue() ?: DEFAULT

    fun invalidate() = invalidation.postValue(Unit)

    fun observeInvalidate(block: () -> Unit) = invalidation.observeForever(ObserveForeverObserver<Unit> { block() })

    // Called on OkHttp's thread, hence postValue.
    fun logout() = token.postValue(null)
}
