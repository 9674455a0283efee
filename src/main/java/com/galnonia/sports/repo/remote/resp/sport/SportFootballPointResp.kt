/*
 * Models a football standings response read with Gson: a top-level JSON array of groups, each
 * carrying its id, name and list of team rank rows. Every field is nullable, so callers must
 * handle absent values.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

/**
 * Extending ArrayList lets Gson read a top-level JSON array straight into this type, taking the
 * element type from the superclass generic.
 */
class SportFootballPointResp : ArrayList<SportFootballPointResp.SportFootballPointRespItem>(){
    data class SportFootballPointRespItem(
        @SerializedName("RankList")
        val rankList: List<Rank>?,
        @SerializedName("GroupId")
        val groupId: Int?,
        @SerializedName("GroupName")
        val groupName: String?
    ) {
        /**
         * The key here is "GroupID", while the enclosing item uses "GroupId"; both spellings must
         * match the JSON exactly.
         */
        data class Rank(
            @SerializedName("GroupID")
            val groupID: Int?,
            @SerializedName("GroupName")
            val groupName: String?,
            @SerializedName("Rank")
            val rank: Int?,
            @SerializedName("TeamLogo")
            val teamLogo: String?,
            @SerializedName("TeamName")
            val teamName: String?,
            @SerializedName("GameCount")
            val gameCount: Int?,
            @SerializedName("WinCount")
            val winCount: Int?,
            @SerializedName("DrawCount")
            val drawCount: Int?,
            @SerializedName("LostCount")
            val lostCount: Int?,
            @SerializedName("GoalsCount")
            val goalsCount: Int?,
            @SerializedName("LostGoalsCount")
            val lostGoalsCount: Int?,
            @SerializedName("Integral")
            val integral: Int?
        )
    }
}
