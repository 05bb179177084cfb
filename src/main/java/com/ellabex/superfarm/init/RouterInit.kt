/*
 * Sets up the app router at startup and adds two interceptors. The one named login sends
 * unauthorized users to the login route, and the global web interceptor sends http and https links
 * to the web route. Each returns true once it has redirected, and false to let the request go on.
 */
package com.ellabex.superfarm.init

import android.app.Application
import android.content.Intent
import ezy.arch.initiator.Initializer
import ezy.arch.router.Interceptor
import ezy.arch.router.Request
import ezy.arch.router.Router
import me.dradalin.framework.UserData
import me.dradalin.framework.extenstion.logE

class RouterInit : Initializer {
    override fun init(app: Application) {
        Router.init("app", "main", "game", "user")
        Router.addScheme("sjtc")
        Router.addNamedInterceptor("login", LoginInterceptor())
        Router.addInterceptor(WebInterceptor())
    }

    class LoginInterceptor : Interceptor {
        override fun intercept(request: Request): Boolean {
            logE("route = ${request.uri}")

            if (!UserData.isAuthorized) {
                Router.of("login").flags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        .go(request.context)
                return true
            }
            return false
        }
    }

    class WebInterceptor(private val web: String = "web") : Interceptor {
        override fun intercept(request: Request): Boolean {
            val url = request.uri.toString()
            if (url.startsWith("http://") || url.startsWith("https://")) {
                Router.of(web).extras { putString("url", url) }.go(request.context)
                return true
            }
            return false
        }
    }

}
