/*
 * Lets a calling app get an auth code for the signed-in user. On setup it reads appId from the
 * intent, opens login if no user is authorized, and shows the user's avatar, nickname and ID from
 * UserData. Agreeing requests fengquAuth and returns code 1 with the auth code, while close,
 * refuse and back return code 2.
 */
package com.ellabex.superfarm.module.main.ui

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import coil.Coil
import coil.request.LoadRequestBuilder
import com.ellabex.superfarm.module.main.R
import com.ellabex.superfarm.module.main.api.AppService
import ezy.arch.router.Router
import ezy.ui.extension.click
import kotlinx.android.synthetic.main.activity_auth.*
import me.dradalin.framework.UserData
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchActivity

class AuthActivity : ArchActivity(R.layout.activity_auth) {
    var appId: String = ""

    override fun onSetupUI() {
        appId = intent.getStringExtra("appId") ?: ""
        if (!UserData.isAuthorized) {
            Router.of("login").go(this)
        }

        btn_close.click {
            returnFengqun(2, "")
        }
        btn_agree.click {
            // An empty appId is replaced with the fixed string YOUR_APP_ID before the request.
            getAuthCode(if (appId.isNullOrEmpty()) "YOUR_APP_ID" else appId)
        }
        btn_refused.click {
            returnFengqun(2, "")
        }
        // The avatar, nickname and ID are refreshed each time the observed user data is delivered.
        UserData.observe(this, Observer {
            with(img_avatar) {
                Coil.imageLoader(context).execute(LoadRequestBuilder(context).data(it.avatar).target(this).build())
            }
            tv_user_name.text = it.nickname
            tv_id.text = "ID:${it.id}"
        })
    }

    private fun getAuthCode(appid: String) {
        API.get<AppService>().fengquAuth(appid).asResult(this) {
            returnFengqun(1, it.authCode)
        }
    }

    /**
     * 返回给app调用者app跳转的code值
     * code为1表示成功，2表示取消
     */
    private fun returnFengqun(code: Int, data: String) {
        val intent = Intent()
        intent.putExtra("code", code)
        if (data.isNotEmpty()) {
            intent.putExtra("data", data)
        }
        intent.putExtra("extra", "extra")
        // Both outcomes use RESULT_OK. The caller tells them apart by the code extra, 1 or 2, and
        // the data extra is added only when it is not empty.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {
        returnFengqun(2, "")
        finish()
    }

}
