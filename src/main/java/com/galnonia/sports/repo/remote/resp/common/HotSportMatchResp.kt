/*
 * Gson maps a JSON array of featured matches into this list, one item per match with its league,
 * start time, and home and passenger team IDs and names.
 */
package com.galnonia.sports.repo.remote.resp.common

import com.google.gson.annotations.SerializedName

/**
 * Extending ArrayList with a fixed element type lets Gson read the item class from the superclass,
 * so no TypeToken is needed.
 */
class HotSportMatchResp : java.util.ArrayList<HotSportMatchResp.HotSportMatchRespItem>() {
    data class HotSportMatchRespItem(
        @SerializedName("ID")
        val id: Int?,
        @SerializedName("SportTypeID")
        val sportTypeID: Int?,
        @SerializedName("LeaguesID")
        val leaguesID: Int?,
        @SerializedName("LeagueName")
        val leagueName: String?,
        @SerializedName("StartPlayingTime")
        val startPlayingTime: String?,
        @SerializedName("HomeTeam_TeamsID")
        val homeTeamTeamsID: Int?,
        @SerializedName("HomeTeam_TeamsName")
        val homeTeamTeamsName: String?,
        @SerializedName("PassengerTeam_TeamsID")
        val passengerTeamTeamsID: Int?,
        @SerializedName("PassengerTeam_TeamsName")
        val passengerTeamTeamsName: String?
    )
}
