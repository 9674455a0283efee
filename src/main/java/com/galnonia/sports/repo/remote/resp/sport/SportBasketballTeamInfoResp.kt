/*
 * Holds one basketball team's profile as parsed from a JSON response by Gson, with each field
 * bound to its JSON key through @SerializedName, so renaming a property leaves parsing intact
 * while changing a key string does not.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable except leagueId and currentSeasonId, which come out as 0 when their key
 * is absent; tag is typed Any? and takes whatever Gson builds for that JSON value.
 */
data class SportBasketballTeamInfoResp(
    /**球队id*/
    @SerializedName("TeamID")
    val teamID: Int?,
    /**球队名*/
    @SerializedName("TeamName")
    val teamName: String?,
    /**球队英文名*/
    @SerializedName("TeamEnglishName")
    val teamEnglishName: String?,
    @SerializedName("LeagueId")
    val leagueId: Int = 0,
    @SerializedName("LeagueName")
    val leagueName: String?,
    @SerializedName("CurrentSeasonId")
    val currentSeasonId: Int = 0,
    @SerializedName("CurrentSeasonName")
    val currentSeasonName: String?,
    @SerializedName("Logo")
    val logo: String?,
    @SerializedName("Region")
    val region: String?,
    @SerializedName("PlayingField")
    val playingField: String?,
    @SerializedName("OfficialWebsite")
    val officialWebsite: String?,
    @SerializedName("Rank")
    val rank: Int?,
    @SerializedName("RankText")
    val rankText: String?,
    @SerializedName("Record")
    val record: String?,
    @SerializedName("NearSixGames")
    val nearSixGames: String?,
    @SerializedName("IsFollow")
    val isFollow: Boolean?,
    @SerializedName("tag")
    val tag: Any?,
)
