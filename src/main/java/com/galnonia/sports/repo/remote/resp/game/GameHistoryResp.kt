/*
 * Holds one page of a game history reply parsed by Gson: paging counters at the top and a list of
 * entry records, with each field bound to its exact, case-sensitive JSON key.
 */
package com.galnonia.sports.repo.remote.resp.game

import com.google.gson.annotations.SerializedName

/**
 * All paging counters, the data list and each element in it are nullable, so readers must handle
 * null at each level.
 */
data class GameHistoryResp(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("dataCount")
    val dataCount: Int?,
    @SerializedName("PageSize")
    val pageSize: Int?,
    @SerializedName("data")
    val data: List<Data?>?
) {
    /**
     * One history entry; every field except isSettlement is nullable, so absent keys reach callers
     * as null.
     */
    data class Data(
        @SerializedName("title")
        val title: String?,
        @SerializedName("time")
        val time: String?,
        @SerializedName("PaymentAmount")
        val paymentAmount: Double?,
        @SerializedName("IsWin")
        val isWin: Boolean?,
        @SerializedName("TypesOfBets")
        val typesOfBets: Int?,
        @SerializedName("TypesOfBetsTxt")
        val typesOfBetsTxt: String?,
        @SerializedName("SettlementWinAmount")
        val settlementWinAmount: Double?,
        @SerializedName("IsSettlement")
        val isSettlement: Boolean = false,
    )
}
