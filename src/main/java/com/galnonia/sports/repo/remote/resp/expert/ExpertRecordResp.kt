/*
 * Holds an expert's record data as Gson reads it from JSON, each property filled from the key in
 * its SerializedName annotation. Every property is nullable, so an absent key leaves null instead
 * of stopping the parse.
 */
package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName

/**
 * Near7HitRate arrives as a String and is never computed here from winNear7Days and
 * near7DaysTotalCount, so callers must not expect them to agree.
 */
data class ExpertRecordResp(
    @SerializedName("RecordAchievementsWithHitRate")
    val recordAchievementsWithHitRate: List<OverViewRecordListData>?,

    @SerializedName("RecordAchievementsWithSessions")
    val recordAchievementsWithSessions: List<OverViewRecordListData>?,

    @SerializedName("History")
    val history: ExpertBlogListResp?,

    @SerializedName("WinNear7Days")
    val winNear7Days: Int?,

    @SerializedName("Near7DaysTotalCount")
    val near7DaysTotalCount: Int?,

    @SerializedName("Near7HitRate")
    val near7HitRate: String?,

    @SerializedName("TotalRecommand")
    val totalRecommand: Int?,

    @SerializedName("Near10Games")
    val near10Games: List<Int>?,

    @SerializedName("NearRecord")
    val nearRecord: String?,

    @SerializedName("NearStreak")
    val nearStreak: String?,

    @SerializedName("TopStreak")
    val topStreak: String?,
){
    /**
     * Element type shared by both achievement lists. Because tag is Any?, Gson maps it to generic
     * values such as maps, Double or String.
     */
    data class OverViewRecordListData(
        @SerializedName("LeagueId")
        val leagueId: Int?,
        @SerializedName("LeagueName")
        val leagueName: String?,
        @SerializedName("Win")
        val win: Int?,
        @SerializedName("Lose")
        val lose: Int?,
        @SerializedName("Description")
        val description: String?,
        @SerializedName("tag")
        val tag: Any?,
    )
}
