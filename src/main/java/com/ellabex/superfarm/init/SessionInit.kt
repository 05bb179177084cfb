/*
 * Restores the saved session token and user id from private SharedPreferences at startup, then
 * keeps them saved with observers that write each later change back. These observers use
 * observeForever, so they stay registered for the life of the process. A third observer opens the
 * login route whenever authorization turns false, and an invalidate callback reloads the user
 * profile from the server.
 */
package com.ellabex.superfarm.init

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.Observer
import com.ellabex.superfarm.module.user.api.UserService
import ezy.arch.initiator.Initializer
import ezy.arch.router.Router
import me.dradalin.framework.UserData
import me.dradalin.framework.data.UserInfo
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

class SessionInit : Initializer {

    override fun init(app: Application) {

        // 持久化SESSION
        // 1、读取用户ID和用户Sessipon
        val sp = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        // The token is read before the observer is added, so the stored value is the starting
        // value; a later null token makes putString remove the key.
        UserData.token.value = sp.getString("session.token", null)
        UserData.token.observeForever(object : Observer<String?> {
            override fun onChanged(session: String?) {
                sp.edit {
                    putString("session.token", session)
                }
            }
        })

        // 2、自动登录
        UserData.setValue(UserInfo(sp.getString("session.uid", "") ?: "", "", "", ""))
        UserData.observeForever(object : Observer<UserInfo> {
            override fun onChanged(userInfo: UserInfo?) {
                sp.edit {
                    putString("session.uid", userInfo!!.id)
                }
            }
        })

        // 3、询问登录
        UserData.isAuthorized().observeForever(object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                if (!value!!) {
                    Router.of("login").go(app)
                }
            }
        })

        // 4、Session失效时重新读取个人信息
        UserData.observeInvalidate {
            API.get(null, UserService::class.java).info().asResult {
                UserData.postValue(it)
            }
        }
    }
}
