/*
 * Declares the Retrofit endpoints for the guessing game: the paged home data, the bet history and
 * profit summary, both filtered by a numeric type, and placing a bet. All calls suspend and return
 * their payload inside BaseResp.
 */
package com.galnonia.sports.repo.remote.service

import com.galnonia.sports.repo.remote.req.game.BetReq
import com.galnonia.sports.repo.remote.resp.BaseResp
import com.galnonia.sports.repo.remote.resp.game.GameHistoryResp
import com.galnonia.sports.repo.remote.resp.game.GameHomeDataResp
import com.galnonia.sports.repo.remote.resp.game.GameProfitResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GameService {
    @GET("GuessGames/GetGuessGamesData")
    suspend fun getGameHomeData(@Query("pageIndex") index: Int,
                                @Query("pageSize") pageSize: Int = 10): BaseResp<GameHomeDataResp>

    @GET("GuessGames/GetGameGuessOrder")
    suspend fun getGameHistory(@Query("type") type: Int,
                               @Query("pageIndex") index: Int,
                               @Query("pageSize") pageSize: Int = 10): BaseResp<GameHistoryResp>

    /**
     * The bet goes out as the BetReq body and the reply carries only a Boolean, so updated history
     * or profit takes a separate call.
     */
    @POST("GuessGames/Betting")
    suspend fun bet(@Body req : BetReq): BaseResp<Boolean>

    @GET("GuessGames/GetMyRecord")
    suspend fun getGameProfit(@Query("type") type: Int): BaseResp<GameProfitResp>
}
