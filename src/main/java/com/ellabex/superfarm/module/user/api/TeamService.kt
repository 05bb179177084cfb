/*
 * Retrofit endpoints for the invitation team and agent features: team and agent summaries, inviter
 * lookup and binding, paged invite and earnings lists, invite code and share data, and reward
 * collection. Paged lists take a next query value and return DataPage items, while the bind and
 * collect POSTs return Call<Any> and leave the body untyped.
 */
package com.ellabex.superfarm.module.user.api

import com.ellabex.superfarm.module.user.data.AgentIndex
import com.ellabex.superfarm.module.user.data.IncomeLogsItem
import com.ellabex.superfarm.module.user.data.InviteCode
import com.ellabex.superfarm.module.user.data.InviterInfo
import com.ellabex.superfarm.module.user.data.TeamIndex

import me.dradalin.framework.data.DataPage
import me.dradalin.framework.data.ShareInfo

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TeamService {
    @GET("team/index")
    fun index(): Call<TeamIndex>

    @GET("team/getInvite")
    fun inviteInfo(@Query("inviteCode") inviteCode: String): Call<InviterInfo>

    @GET("team/inviteList")
    fun inviteLogs(
        @Query("type") tab: String,
        @Query("next") next: String
    ): Call<DataPage<InviterInfo>>

    /**
     * type defaults to "1", so callers may omit it.
     */
    @GET("team/invitees")
    fun myInvite(@Query("type") type: String = "1"): Call<InviterInfo>


    @GET("agent/index")
    fun agentIndex(): Call<AgentIndex>

    @GET("agent/profit")
    fun agentProfit(@Query("next") next: String): Call<DataPage<IncomeLogsItem>>

    @GET("team/earnings")
    fun incomeLogs(@Query("next") next: String): Call<DataPage<IncomeLogsItem>>




    @GET("user/inviteCode")
    fun inviteData(): Call<InviteCode>

    @GET("share/info")
    fun shareInfo(): Call<ShareInfo>

    @FormUrlEncoded
    @POST("team/bindInvite")
    fun inviterBind(@Field("inviteCode") inviteCode: String): Call<Any>

    /**
     * Team and agent rewards use separate collect paths, each sending the same id field.
     */
    @FormUrlEncoded
    @POST("team/reward/collect")
    fun rewardCollect(@Field("id") id: String): Call<Any>

    @FormUrlEncoded
    @POST("agent/reward/collect")
    fun agentRewardCollect(@Field("id") id: String): Call<Any>

    @GET("invitation/contact")
    fun invitationContact(@Query("id") id: String): Call<InviterInfo>
}
