/*
 * Retrofit form-encoded POST calls for authentication. They request an SMS code for a phone, log
 * in with that phone and code to get a token, handle third-party login, and log out.
 */
package com.ellabex.superfarm.module.main.api

import com.ellabex.superfarm.module.main.data.LoginResult
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthService {

    @FormUrlEncoded
    @POST("auth/smsCode")
    fun sendCode(@Field("phone") phone: String): Call<Any>

    @FormUrlEncoded
    @POST("auth/login")
    fun loginByPhone(
        @Field("account") phone: String,
        @Field("code") code: String,
    ): Call<LoginResult>

    @FormUrlEncoded
    @POST("auth/login3rd")
    fun login3rd(
        @Field("provider") provider: String,
        @Field("credential") credential: String
    ): Call<Any>

    /**
     * Posts to the same auth/login3rd path as login3rd, but sends only a code field with no
     * provider.
     */
    @FormUrlEncoded
    @POST("auth/login3rd")
    fun loginByWeixin(@Field("code") credential: String): Call<Any>

    /**
     * When nonce is omitted, an empty nonce field is sent.
     */
    @FormUrlEncoded
    @POST("auth/logout")
    fun logout(@Field("nonce") nonce: String = ""): Call<Any>
}
