/*
 * Retrofit declarations for linking an Alipay account: verify a code, bind or modify with an auth
 * code, and read the linked account; bind, edit and info all decode an AlipayUser.
 */
package com.ellabex.superfarm.module.user.api

import com.ellabex.superfarm.module.user.data.AlipayUser

import me.dradalin.framework.data.SimpleData

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface AlipayService {

    @FormUrlEncoded
    @POST("alipay/check")
    fun verify(@Field("code") code: String): Call<SimpleData<String>>

    @FormUrlEncoded
    @POST("alipay/bind")
    fun bind(
        @Field("authCode") authCode: String
    ): Call<AlipayUser>


    @FormUrlEncoded
    @POST("alipay/modify")
    fun edit(
        @Field("authCode") authCode: String,
        @Field("credential") credential: String
    ): Call<AlipayUser>

    @GET("alipay/info")
    fun info(): Call<AlipayUser>
}
