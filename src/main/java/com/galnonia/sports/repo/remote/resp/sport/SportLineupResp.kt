/*
 * Gson maps a lineup JSON response onto these classes by the SerializedName keys: a list of lineup
 * entries plus referee and field strings.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable because a missing JSON key leaves its property null, so callers must
 * check the list and both strings.
 */
data class SportLineupResp(
    @SerializedName("SportsEventsLineups")
    val sportsEventsLineups: List<SportsEventsLineup>?,
    @SerializedName("Referee")
    val referee: String?,
    @SerializedName("Field")
    val field: String?
) {


    /**
     * One element of the SportsEventsLineups array; Remarks is Any?, so Gson picks its type from
     * the JSON value, for example String, Double for a number, or a map for an object.
     */
    data class SportsEventsLineup(
        @SerializedName("ID")
        val iD: Int?,
        @SerializedName("SportsEventsID")
        val sportsEventsID: Int?,
        @SerializedName("OtherSportsEventsID")
        val otherSportsEventsID: Int?,
        @SerializedName("SportsLeaguesTeamsID")
        val sportsLeaguesTeamsID: Int?,
        @SerializedName("OtherSportsLeaguesTeamsID")
        val otherSportsLeaguesTeamsID: Int?,
        @SerializedName("PlayerUsersID")
        val playerUsersID: Int?,
        @SerializedName("PlayerUsersName")
        val playerUsersName: String?,
        @SerializedName("UsersType")
        val usersType: String?,
        @SerializedName("PosX")
        val posX: Int?,
        @SerializedName("PosY")
        val posY: Int?,
        @SerializedName("Arg1")
        val arg1: Int?,
        @SerializedName("Arg2")
        val arg2: Int?,
        @SerializedName("Remarks")
        val remarks: Any?,
        @SerializedName("OrderBy")
        val orderBy: Int?,
        @SerializedName("Event")
        val event: String?,
        @SerializedName("HeadPortrait")
        val headPortrait: String?
    )
}
