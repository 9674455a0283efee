/*
 * Carries a game profit summary parsed by Gson; since every parameter has a default, a key missing
 * from the JSON leaves that field at 0.
 */
package com.galnonia.sports.repo.remote.resp.game

import com.google.gson.annotations.SerializedName

data class GameProfitResp(
    @SerializedName("Rate")
    val rate: Int = 0,
    @SerializedName("Ranking")
    val ranking: Int = 0,
    @SerializedName("SettlementWinAmount")
    val settlementWinAmount: Int = 0,
    @SerializedName("TotalRevenue")
    val totalRevenue: Int? = 0,
    @SerializedName("WinCount")
    val winCount: Int = 0,
    @SerializedName("Balance")
    val balance: Int = 0,
)
