/*
 * Retrofit GET declarations for app-level data: startup configuration and about text as loose
 * maps, user popups, an auth code for a given appid, and the user's messages. messageList pages
 * with a next value, and messageRead fetches one message's detail by id.
 */
package com.ellabex.superfarm.module.main.api

import com.ellabex.superfarm.module.main.data.AuthData
import com.ellabex.superfarm.module.main.data.Message
import com.ellabex.superfarm.module.main.data.MessageDetail
import com.ellabex.superfarm.module.main.data.UserPopup
import me.dradalin.framework.data.DataPage
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AppService {

    @GET("app/initialize")
    fun config(): Call<Map<String, Any>>

    @GET("app/about")
    fun about(): Call<Map<String, String>>

    @GET("app/popup")
    fun userPopup(): Call<Array<UserPopup>>

    @GET("fengqun/auth/code")
    fun fengquAuth(@Query("appid") appid: String): Call<AuthData>

    @GET("user/message")
    fun messageList(@Query("next") next: String): Call<DataPage<Message>>

    @GET("user/messageDetail")
    fun messageRead(@Query("id") id: String): Call<MessageDetail>
}
