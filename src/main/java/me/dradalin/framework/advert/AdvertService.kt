/*
 * Declares Retrofit form-encoded POST endpoints that report advert errors and events against a log
 * id; callers must execute or enqueue the returned Call.
 */
package me.dradalin.framework.advert

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AdvertService {

    @FormUrlEncoded
    @POST("advert/error")
    fun advertError(@Field("logId") logId: String, @Field("message")
    message: String): Call<Any>


    @FormUrlEncoded
    @POST("advert/event")
    fun advertEvent(@Field("logId") logId: String, @Field("event") event: String): Call<Any>

}
