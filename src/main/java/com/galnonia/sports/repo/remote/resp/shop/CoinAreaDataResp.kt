/*
 * Carries the coin-area response as Gson parses it, reusing item types from the shop home and game
 * home responses.
 */
package com.galnonia.sports.repo.remote.resp.shop

import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.resp.game.GameHomeDataResp

/**
 * Either list may be null when the JSON omits it or sends null.
 */
data class CoinAreaDataResp(
    @SerializedName("SuperValueExchanges")
    val superValueExchanges: List<ShopHomeResp.ShopHomeRespItem.MallGoodsListInfo>?,
    @SerializedName("InterestGuessGames")
    val interestGuessGames: List<GameHomeDataResp.GuessGamesListViewModel.Data>?,
    @SerializedName("CanConvertibleCash")
    val CanConvertibleCash: Double? = null,
    @SerializedName("Balance")
    val balance: Double? = null,
)
