/*
 * Declares the game's HTTP API as a Retrofit interface. Each method returns an unexecuted Call
 * that the caller must run. GET methods send their arguments as query parameters, and POST methods
 * send them as form-encoded fields. Paths resolve against the Retrofit base URL. The endpoints
 * cover farm grids, the market, the roulette, adverts, ranks, bonus data and sharing. Most
 * responses map into this package's data classes.
 */
package com.ellabex.superfarm.module.game.api

import com.ellabex.superfarm.module.game.data.AdvertInfo
import com.ellabex.superfarm.module.game.data.AdvertReward
import com.ellabex.superfarm.module.game.data.BonusData
import com.ellabex.superfarm.module.game.data.BonusLogs
import com.ellabex.superfarm.module.game.data.FarmBreed
import com.ellabex.superfarm.module.game.data.FarmClear
import com.ellabex.superfarm.module.game.data.FarmGotProduce
import com.ellabex.superfarm.module.game.data.FarmGridItem
import com.ellabex.superfarm.module.game.data.FarmGrowthUp
import com.ellabex.superfarm.module.game.data.FarmHandbook
import com.ellabex.superfarm.module.game.data.FarmHarvest
import com.ellabex.superfarm.module.game.data.FarmIndex
import com.ellabex.superfarm.module.game.data.FarmPolling
import com.ellabex.superfarm.module.game.data.FarmProduceList
import com.ellabex.superfarm.module.game.data.FarmRoulette
import com.ellabex.superfarm.module.game.data.FarmUnlockGrid
import com.ellabex.superfarm.module.game.data.MarketIndex
import com.ellabex.superfarm.module.game.data.MarketPopup
import com.ellabex.superfarm.module.game.data.MarketTrade
import com.ellabex.superfarm.module.game.data.MarketTradeResult
import com.ellabex.superfarm.module.game.data.RankItem
import me.dradalin.framework.data.DataPage
import me.dradalin.framework.data.ShareInfo
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GameService {

    @GET("game/land")
    fun polling(): Call<FarmPolling>

    @GET("game/index")
    fun index(): Call<FarmIndex>

    /**
     * gridId goes in the query string here, unlike breed, clear, unlockGrid and harvest, which
     * send it as a form field.
     */
    @GET("game/grid")
    fun grid(@retrofit2.http.Query("gridId") gridId: Int): Call<FarmGridItem>

    @GET("game/itemList")
    fun produceList(): Call<FarmProduceList>

    /**
     * logId is a String here, matching AdvertInfo.logId, whereas goldAward sends an Int logId.
     */
    @FormUrlEncoded
    @POST("advert/receive")
    fun collectAdvertReward(@retrofit2.http.Field("logId") logId: String): Call<AdvertReward>

    @FormUrlEncoded
    @POST("game/breed")
    fun breed(@Field("gridId") gridId: Int, @Field("itemId") itemId: Int): Call<FarmBreed>

    @FormUrlEncoded
    @POST("game/clear")
    fun clear(@Field("gridId") gridId: Int): Call<FarmClear>

    @FormUrlEncoded
    @POST("game/unlockGrid")
    fun unlockGrid(@Field("gridId") gridId: Int): Call<FarmUnlockGrid>

    @FormUrlEncoded
    @POST("game/harvest")
    fun harvest(@Field("gridId") gridId: Int): Call<FarmHarvest>

    @FormUrlEncoded
    @POST("game/speed")
    fun growth(@Field("none") none: String = ""): Call<FarmGrowthUp>

    @FormUrlEncoded
    @POST("game/harvestRain")
    fun rain(@Field("none") none: String = ""): Call<FarmGotProduce>

    @GET("game/market/index")
    fun marketIndex(): Call<MarketIndex>

    /**
     * marketSell and marketBuy send identical itemId and num form fields and both return
     * MarketTrade.
     */
    @FormUrlEncoded
    @POST("game/market/sell")
    fun marketSell(@Field("itemId") itemId: Int, @Field("num") num: Int): Call<MarketTrade>

    @FormUrlEncoded
    @POST("game/market/buy")
    fun marketBuy(@Field("itemId") itemId: Int, @Field("num") num: Int): Call<MarketTrade>

    @GET("game/market/notice")
    fun marketNotice(): Call<List<String>>

    /**
     * The trade result is looked up by a String logId and returns MarketTradeResult rather than
     * the MarketTrade returned by sell and buy.
     */
    @GET("game/market/pollingState")
    fun marketPolling(@Query("logId") logId: String): Call<MarketTradeResult>

    @GET("game/market/popup")
    fun marketPopup(@Query("itemId") itemId: Int): Call<MarketPopup>

    @GET("game/lottery/turntable")
    fun roulette(): Call<FarmRoulette>

    @FormUrlEncoded
    @POST("advert/playAdvert")
    fun playAdvert(@Field("scene") scene: Int): Call<AdvertInfo>

    @FormUrlEncoded
    @POST("game/lottery/draw")
    fun rouletteDraw(@Field("none") none: String = ""): Call<FarmRoulette>

    /**
     * rankList and gameBonusLogs both take a String next query value and return a DataPage.
     */
    @GET("game/rankList")
    fun rankList(@Query("next") next:String, @Query("tab") tab:Int): Call<DataPage<RankItem>>

    @FormUrlEncoded
    @POST("game/goldAward")
    fun goldAward(@Field("logId") logId: Int): Call<FarmGotProduce>

    @GET("game/bonus")
    fun gameBonus(): Call<BonusData>

    @GET("game/bonus/logs")
    fun gameBonusLogs(@Query("next") next:String ): Call<DataPage<BonusLogs>>

    @GET("game/bonus/handbook")
    fun handbook(): Call<FarmHandbook>

    @GET("share/info")
    fun shareInfo(): Call<ShareInfo>

}
