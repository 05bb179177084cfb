/*
 * Requests SMS codes from a single user/smsCode path, with the scene constants below choosing
 * which flow the code is for.
 */
package com.ellabex.superfarm.module.user.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SmsService {
    @GET("user/smsCode")
    fun send(@Query("phone") phone: String? = null, @Query("scene") scene: Int = 0, @Query("credential") credential: String = ""): Call<Any>

    /**
     * Same path as send, but only scene is sent.
     */
    @GET("user/smsCode")
    fun verify(@Query("scene") scene: Int): Call<Any>

}

// 手机验证码场景:
//   0: 默认
//   1: 绑定新手机(phoneBind)
//   2: 身份验证,修改手机(phoneVerify)
//   3: 修改手机(phoneModify)
//   4: 用手机登录
//   5: 绑定支付宝(alipay/modify)
const val SCENE_BIND_PHONE = 1
const val SCENE_VERIFY_PHONE = 2
const val SCENE_MODIFY_PHONE = 3
const val SCENE_PHONE_LOGIN = 4
const val SCENE_MODIFY_ALIPAY = 5
