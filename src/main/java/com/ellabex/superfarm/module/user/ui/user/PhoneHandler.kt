/*
 * Sends phone requests to "user/bind/phone" when the stored phone is null or blank, and to
 * "user/edit/phone" otherwise, using the request's context.
 */
package com.ellabex.superfarm.module.user.ui.user

import ezy.arch.router.Request
import ezy.arch.router.RouteHandler
import ezy.arch.router.Router

import me.dradalin.framework.UserData

/**
 * 修改或绑定手机号处理
 */
class PhoneHandler : RouteHandler {
    override fun handle(request: Request) {
        val path = if (UserData.value.phone.isNullOrBlank()) "user/bind/phone" else "user/edit/phone"
        Router.of(path).go(request.context)
    }
}
