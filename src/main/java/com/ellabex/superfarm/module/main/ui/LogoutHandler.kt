/*
 * Handles a route request by asking the server to log out, then clears the local session through
 * UserData in the result callback.
 */
package com.ellabex.superfarm.module.main.ui

import com.ellabex.superfarm.module.main.api.AuthService
import ezy.arch.router.Request
import ezy.arch.router.RouteHandler
import me.dradalin.framework.UserData
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

/**
 * 退出登录: tells the server, then clears the session
 */
class LogoutHandler : RouteHandler {
    override fun handle(request: Request) {
        API.get<AuthService>().logout().asResult {
            UserData.logout()
        }
    }
}
