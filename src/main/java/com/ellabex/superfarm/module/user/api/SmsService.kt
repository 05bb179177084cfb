package com.ellabex.superfarm.module.user.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SmsService {
    /**
     * Both methods hit the same endpoint; send may omit the phone, and verify sends only a scene.
     */
    @GET("user/smsCode")
    fun send(@Query("phone") phone: String? = null, @Query("scene") scene: Int = 0, @Query("credential") credential: String = ""): Call<Any>

    @GET("user/smsCode")
    fun verify(@Query("scene") scene: Int): Call<Any>

}
