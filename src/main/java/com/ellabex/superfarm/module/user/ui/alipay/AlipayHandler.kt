/*
 * Routes an Alipay entry point. Identified users go to the account info page, and users without a
 * phone number get a dialog to bind one first. Everyone else starts first-time binding through
 * AliAuth.
 */
package com.ellabex.superfarm.module.user.ui.alipay

import ezy.arch.router.Request
import ezy.arch.router.RouteHandler
import ezy.arch.router.Router
import ezy.handy.extension.dialog
import me.dradalin.framework.UserData
import me.dradalin.framework.extenstion.asAppCompatActivity

class AlipayHandler : RouteHandler {

    override fun handle(request: Request) {
        if (UserData.value.isIdentified) {
            // 绑定了支付
            Router.of("user/alipay/info").go(request.context)
        } else {
            (UserData.value.phone ?: "").takeIf { it.isNullOrBlank() }?.let {
                // 需要先去绑定手机号码
                request.context.dialog("为保障账户安全，绑定支付宝需先绑定手机号", "手机号码未绑定")
                    .setPositiveButton("去绑定") { dialog, _ ->
                        Router.of("user/bind/phone").go(request.context)
                    }
                    .setNegativeButton("取消", null)
                    .show()
                return
            }

            // If the route's context is not an AppCompatActivity, the request does nothing.
            request.context.asAppCompatActivity()?.let {
                AliAuth.start(it)
            }
        }
    }
}
