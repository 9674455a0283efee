/*
 * Holds one page of match records read from JSON by Gson. The outer class carries the paging
 * counters and a list of Data rows. Each row is one match with its home and passenger teams, their
 * scores, the match state and the round placement.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

data class SportTeamScheduleResp(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("dataCount")
    val dataCount: Int?,
    @SerializedName("PageSize")
    val pageSize: Int?,
    @SerializedName("data")
    val data: List<Data>?
) {
    /**
     * If "Id" is absent, id reads 0. Because roundStageName and tag are typed Any?, Gson fills
     * them with whatever JSON arrives: a String, a Double for a number, or a map or list for
     * nested values.
     */
    data class Data(
        @SerializedName("Id")
        val id: Int=0,
        @SerializedName("ParentId")
        val parentId: Int?,
        @SerializedName("StartPlayingTime")
        val startPlayingTime: String?,
        @SerializedName("LeagueOrGameName")
        val leagueOrGameName: String?,
        @SerializedName("DataType")
        val dataType: Int?,
        @SerializedName("State")
        val state: Int?,
        @SerializedName("StateText")
        val stateText: String?,
        @SerializedName("HomeTeamId")
        val homeTeamId: Int?,
        @SerializedName("HomeTeamName")
        val homeTeamName: String?,
        @SerializedName("HomeTeamLogo")
        val homeTeamLogo: String?,
        @SerializedName("HomeTeamScore")
        val homeTeamScore: Int?,
        @SerializedName("PassengerTeamId")
        val passengerTeamId: Int?,
        @SerializedName("PassengerTeamName")
        val passengerTeamName: String?,
        @SerializedName("PassengerTeamLogo")
        val passengerTeamLogo: String?,
        @SerializedName("PassengerTeamScore")
        val passengerTeamScore: Int?,
        @SerializedName("Round_stage_id")
        val roundStageId: Int?,
        @SerializedName("Round_stage_name")
        val roundStageName: Any?,
        @SerializedName("Round_group_num")
        val roundGroupNum: Int?,
        @SerializedName("Round_round_num")
        val roundRoundNum: Int?,
        @SerializedName("tag")
        val tag: Any?
    )

}
