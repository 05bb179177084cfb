/*
 * Retrofit calls for the user's balance and cash withdrawal: read the balance and withdrawal
 * config, apply for cash through a channel, and page through balance and withdrawal logs.
 */
package com.ellabex.superfarm.module.user.api

import com.ellabex.superfarm.module.user.data.BalanceInfo
import com.ellabex.superfarm.module.user.data.CashConfig
import com.ellabex.superfarm.module.user.data.CashResult

import me.dradalin.framework.data.DataPage
import me.dradalin.framework.data.Log

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BalanceService {

    @GET("balance/surplus")
    fun balance(): Call<BalanceInfo>

    /**
     * The next query value selects the page; balanceLogs and logs share the DataPage<Log> type but
     * use different paths.
     */
    @GET("balance/logs")
    fun balanceLogs(@Query("next") next: String): Call<DataPage<Log>>

    @GET("balance/cashConfig")
    fun cashConfig(): Call<CashConfig>

    @FormUrlEncoded
    @POST("balance/applyCash")
    fun cashApply(@Field("channel") channel: String, @Field("amount") amount: String): Call<CashResult>

    @GET("wallet/withdraw/logs")
    fun logs(@Query("next") next: String): Call<DataPage<Log>>
}
