/*
 * Describes one match entry as it arrives in a JSON response. Each property's JSON key is fixed by
 * its @SerializedName annotation, so Kotlin names can differ from the wire names. The record holds
 * league and season identifiers, home and passenger team names, logos and scores at several
 * stages, display flags, card and corner statistics, and up to five period scores per side. It has
 * no logic of its own: as a data class it gets equals, hashCode, toString and copy from its
 * constructor properties. Every property except iD is nullable, so any key missing from the JSON
 * leaves that property null.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName

data class HomeSportScoreData(
    @SerializedName("ID")
    val iD: Int = 0,
    @SerializedName("APPID")
    val aPPID: Int?,
    @SerializedName("LeaguesID")
    val leaguesID: Int?,
    @SerializedName("LeagueName")
    val leagueName: String?,
    @SerializedName("SeasonsID")
    val seasonsID: Int?,
    @SerializedName("SeasonsName")
    val seasonsName: String?,
    @SerializedName("OtherSeasonsID")
    val otherSeasonsID: Int?,
    @SerializedName("SportsTypeID")
    val sportsTypeID: Int?,
    @SerializedName("SportsTypeName")
    val sportsTypeName: String?,
    @SerializedName("SportsEventsTitle")
    val sportsEventsTitle: String?,
    @SerializedName("SportsEventsInfo")
    val sportsEventsInfo: String?,
    @SerializedName("StartPlayingTime")
    val startPlayingTime: String?,
    @SerializedName("EndTime")
    val endTime: Any?,
    @SerializedName("HomeTeam_TeamsID")
    val homeTeamTeamsID: Int?,
    @SerializedName("HomeTeam_TeamsName")
    val homeTeamTeamsName: String?,
    @SerializedName("HomeTeamLogo")
    val homeTeamLogo: String?,
    @SerializedName("HomeTeam_FinalScore")
    val homeTeamFinalScore: Int?,
    @SerializedName("HomeTeam_HalfCourtScore")
    val homeTeamHalfCourtScore: Int?,
    @SerializedName("HomeTeam_InProgressScore")
    val homeTeamInProgressScore: Any?,
    @SerializedName("HomeTeam_OvertimeScore")
    val homeTeamOvertimeScore: Any?,
    @SerializedName("HomeTeam_PenaltyShootoutScore")
    val homeTeamPenaltyShootoutScore: Any?,
    @SerializedName("HomeTeam_IsWin")
    val homeTeamIsWin: Boolean?,
    @SerializedName("PassengerTeam_TeamsID")
    val passengerTeamTeamsID: Int?,
    @SerializedName("PassengerTeam_TeamsName")
    val passengerTeamTeamsName: String?,
    @SerializedName("PassengerTeamLogo")
    val passengerTeamLogo: String?,
    @SerializedName("PassengerTeam_FinalScore")
    val passengerTeamFinalScore: Int?,
    @SerializedName("PassengerTeam_HalfCourtScore")
    val passengerTeamHalfCourtScore: Int?,
    @SerializedName("PassengerTeam_InProgressScore")
    val passengerTeamInProgressScore: Any?,
    @SerializedName("PassengerTeam_OvertimeScore")
    val passengerTeamOvertimeScore: Any?,
    @SerializedName("PassengerTeam_PenaltyShootoutScore")
    val passengerTeamPenaltyShootoutScore: Any?,
    @SerializedName("PassengerTeam_IsWin")
    val passengerTeamIsWin: Boolean?,
    @SerializedName("FinalScoreText")
    val finalScoreText: String?,
    @SerializedName("IsShow")
    val isShow: Boolean?,
    @SerializedName("IsDeleted")
    val isDeleted: Boolean?,
    @SerializedName("CreateTime")
    val createTime: String?,
    @SerializedName("State")
    val state: Int?,
    @SerializedName("IsHot")
    val isHot: Boolean?,
    @SerializedName("IsDraw")
    val isDraw: Boolean?,
    @SerializedName("IsNeutral")
    val isNeutral: Any?,
    @SerializedName("HomeTeam_Statistics_RedCard")
    val homeTeamStatisticsRedCard: Any?,
    @SerializedName("PassengerTeam_Statistics_RedCard")
    val passengerTeamStatisticsRedCard: Any?,
    @SerializedName("HomeTeam_Statistics_YellowCard")
    val homeTeamStatisticsYellowCard: Any?,
    @SerializedName("PassengerTeam_Statistics_YellowCard")
    val passengerTeamStatisticsYellowCard: Any?,
    @SerializedName("HomeTeam_Statistics_CornerKick")
    val homeTeamStatisticsCornerKick: Any?,
    @SerializedName("PassengerTeam_Statistics_CornerKick")
    val passengerTeamStatisticsCornerKick: Any?,
    @SerializedName("Venue_id")
    val venueId: Any?,
    @SerializedName("Veferee_id")
    val vefereeId: Any?,
    @SerializedName("Round_stage_id")
    val roundStageId: Any?,
    @SerializedName("Round_group_num")
    val roundGroupNum: Any?,
    @SerializedName("Round_round_num")
    val roundRoundNum: Any?,
    @SerializedName("Note")
    val note: Any?,
    @SerializedName("Updated_at")
    val updatedAt: Int?,
    @SerializedName("DataType")
    val dataType: Int?,
    @SerializedName("ParentID")
    val parentID: Any?,
    @SerializedName("OtherMatchID")
    val otherMatchID: Int?,
    @SerializedName("Basketball_Period_count")
    val basketballPeriodCount: Any?,
    @SerializedName("Basketball_Kind")
    val basketballKind: Any?,
    @SerializedName("Basketball_Home_scores1")
    val basketballHomeScores1: Any?,
    @SerializedName("Basketball_Home_scores2")
    val basketballHomeScores2: Any?,
    @SerializedName("Basketball_Home_scores3")
    val basketballHomeScores3: Any?,
    @SerializedName("Basketball_Home_scores4")
    val basketballHomeScores4: Any?,
    @SerializedName("Basketball_Home_scores5")
    val basketballHomeScores5: Any?,
    @SerializedName("Basketball_PassengerTeam_scores1")
    val basketballPassengerTeamScores1: Any?,
    @SerializedName("Basketball_PassengerTeam_scores2")
    val basketballPassengerTeamScores2: Any?,
    @SerializedName("Basketball_PassengerTeam_scores3")
    val basketballPassengerTeamScores3: Any?,
    @SerializedName("Basketball_PassengerTeam_scores4")
    val basketballPassengerTeamScores4: Any?,
    @SerializedName("Basketball_PassengerTeam_scores5")
    val basketballPassengerTeamScores5: Any?
)
