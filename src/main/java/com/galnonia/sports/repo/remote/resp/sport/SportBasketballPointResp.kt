/*
 * Describes the basketball standings response, whose top level is a JSON array. Because the class
 * extends ArrayList, Gson reads that array straight into it, with one SportBasketballPointRespItem
 * per group. Each item holds its group's id and name along with its list of team rows.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

/**
 * @description  篮球球积分榜
 */
class SportBasketballPointResp : ArrayList<SportBasketballPointResp.SportBasketballPointRespItem>() {

    /**
     * None of the parameters has a default, so there is no no-argument constructor. Gson then
     * builds the object without running the constructor, and any missing key stays null; every
     * field is nullable for that reason.
     */
    data class SportBasketballPointRespItem(
        @SerializedName("RankList")
        val rankList: List<Rank>?,
        @SerializedName("GroupId")
        val groupId: Int?,
        @SerializedName("GroupName")
        val groupName: String?
    ) {

        /**
         * One team's row in a group's standings. The group id and name appear here again, copied
         * from the enclosing item.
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
            @SerializedName("WinCount")
            val winCount: Int?,            //胜场
            @SerializedName("LostCount")
            val lostCount: Int?,           //负场
            @SerializedName("VictoryDisparity")
            val victoryDisparity:Double?,  //胜差
            @SerializedName("AverageScore")
            val averageScore: Double?,     //场均得分
            @SerializedName("AverageLoss")
            val averageLoss: Double?,      //场均失分
            @SerializedName("WinStreak")
            val winStreak: Int?,
            @SerializedName("WinStreakText")
            val winStreakText: String?
        )

    }

}
