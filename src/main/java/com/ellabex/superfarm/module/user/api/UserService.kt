/*
 * Retrofit endpoints for the user profile: info, unread message count, menus, real name, contact
 * and privacy settings, nickname and avatar updates, and the phone verify, bind and modify steps.
 * Most writes are form-encoded POSTs returning Call<Any>; only the avatar upload is multipart.
 */
package com.ellabex.superfarm.module.user.api

import com.ellabex.superfarm.module.user.data.ContactInfo
import com.ellabex.superfarm.module.user.data.MenuItem
import com.ellabex.superfarm.module.user.data.MessageCount
import com.ellabex.superfarm.module.user.data.RealNameInfo

import me.dradalin.framework.data.SimpleData
import me.dradalin.framework.data.UserInfo

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UserService {
    @GET("user/info")
    fun info(): Call<UserInfo>

    @GET("user/message/unreadCount")
    fun unreadCount(): Call<MessageCount>

    @GET("user/menus")
    fun menus(): Call<Array<MenuItem>>

    @GET("user/realname")
    fun getRealName(): Call<RealNameInfo>

    @GET("user/privacy")
    fun contactInfo(): Call<ContactInfo>

    @FormUrlEncoded
    @POST("user/saveNickName")
    fun nickname(@Field("nickname") nickname: String): Call<Any>

    @Multipart
    @POST("user/avatar")
    fun avatar(@Part("avatar\";filename=\"avatar.jpeg") avatar: RequestBody): Call<SimpleData<String>>

    @FormUrlEncoded
    @POST("user/privacySave")
    fun privacyEdit(
        @Field("showToParent") inviter: String,
        @Field("showToChild") invitee: String
    ): Call<Any>

    /**
     * 真实姓名
     * get : 获取
     * post : 修改
     */
    @FormUrlEncoded
    @POST("user/realname")
    fun saveRealName(@Field("realname") realname: String): Call<Any>

    @FormUrlEncoded
    @POST("user/editContact")
    fun contactEdit(
        @Field("wxName") wx: String,
        @Field("qqName") qq: String
    ): Call<Any>

    /**
     * Pairs with the SMS scenes: phoneVerify goes with scene 2, phoneBind with 1, phoneModify with
     * 3.
     */
    @FormUrlEncoded
    @POST("user/phoneVerify")
    fun phoneVerify(
        @Field("code") code: String
    ): Call<SimpleData<String>>

    @FormUrlEncoded
    @POST("user/phoneBind")
    fun phoneBind(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): Call<Any>


    @FormUrlEncoded
    @POST("user/phoneModify")
    fun phoneModify(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): Call<Any>

}
