/*
 * Runs Alipay authorization, then uses whether the current user is marked identified to choose
 * between replacing the bound account with the returned code and binding it for the first time.
 * Both branches post an EditAlipayEvent on success, which makes an open AlipayInfoActivity close
 * itself, and both can route to user/alipay/info.
 */
package com.ellabex.superfarm.module.user.ui.alipay

import androidx.appcompat.app.AppCompatActivity
import com.ellabex.superfarm.module.user.api.AlipayService
import com.ellabex.superfarm.module.user.data.EditAlipayEvent
import com.ellabex.superfarm.module.user.ui.user.RealNameAuthActivity
import ezy.arch.livebus.LiveBus
import ezy.arch.router.Router
import ezy.handy.sdk3rd.AuthorizeSdk
import me.dradalin.framework.UserData
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult

object AliAuth {
    // activity 当前 context
    fun start(activity: AppCompatActivity, credential: String? = null) {
        AuthorizeSdk.authorize(activity, "alipay") { code ->
            if (UserData.value.isIdentified) {
                // 是否实名认证了
                credential?.let {
                    // This only runs when a credential is passed. With a null credential, an
                    // identified user's authorization code is dropped and nothing is sent.
                    API.get<AlipayService>().edit(code, credential).asResult(activity) {
                        // 这里就是根据业务逻辑返回的数据消息体，要做的具体事情
                        LiveBus.with(EditAlipayEvent::class.java).postValue(EditAlipayEvent())
                        Router.of("user/alipay/info").go(activity)
                        // 支付宝信息绑定成功了之后就应该结束当前的页面
                        activity.finish()
                    }
                }
            } else {
                // 用授权码绑定支付宝
                API.get<AlipayService>().bind(code).asResult(activity) {
                    // 跳转支付宝的信息页面
                    UserData.postValue(UserData.value.copy(isIdentified = true))
                    LiveBus.with(EditAlipayEvent::class.java).postValue(EditAlipayEvent())

                    // On the real-name screen, the flag and event are still updated, but the info
                    // page is not opened.
                    if (activity !is RealNameAuthActivity) {
                        Router.of("user/alipay/info").go(activity)
                    }
                }
            }
        }
    }
}
