/*
 * Models a JSON response whose top level is an array of groups, each holding a list of games, for
 * Gson to map by the @SerializedName keys. Gson fills the outer list through the ArrayList
 * supertype, taking the element type from the generic superclass, and any key missing from the
 * JSON leaves its nullable property null.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

/**
 * Extending ArrayList lets callers pass this class as the target type for a top-level JSON array
 * and then iterate the result as a list of groups.
 */
class SportMatchRoundResp : ArrayList<SportMatchRoundResp.SportMatchRoundRespItem>() {
    /**
     * One group from the array; games is null, not empty, when the JSON omits "Games".
     */
    data class SportMatchRoundRespItem(
        @SerializedName("Games")
        val games: List<Game>?,
        @SerializedName("GroupId")
        val groupId: Int?,
        @SerializedName("GroupName")
        val groupName: String?
    ) {
        /**
         * Every property except id is nullable, so an absent key yields null; a missing "Id"
         * yields 0. The Round_ keys use underscores, unlike the other keys, and the annotations
         * map them to camelCase names.
         */
        data class Game(
            @SerializedName("Id")
            val id: Int = 0,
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
            val roundStageName: String?,
            @SerializedName("Round_group_num")
            val roundGroupNum: Int?,
            @SerializedName("Round_round_num")
            val roundRoundNum: Int?
        )
    }
}
