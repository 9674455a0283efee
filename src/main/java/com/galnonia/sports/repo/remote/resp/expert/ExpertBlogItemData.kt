/*
 * Describes one expert blog entry as Gson decodes it from a remote JSON response, with each
 * property bound to its wire key by SerializedName. It carries the expert's identity and profile,
 * the match and league the entry concerns, payment and display flags, and recent win counts. It
 * holds data only and has no behavior.
 */
package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName

/**
 * Key strings must match the server exactly, including the lower-case "title" and the camel-case
 * three-month counts among otherwise capitalised keys. Most properties are nullable, so an absent
 * key decodes as null. The non-null numeric ones read 0 when absent, which matches their declared
 * defaults.
 */
data class ExpertBlogItemData (
    @SerializedName("ESID")
    val eSID: Int = 0,
    @SerializedName("SEID")
    val sEID: Int?,
    @SerializedName("UID")
    val uID: Int,
    @SerializedName("HeadFace")
    val headFace: String?,
    @SerializedName("RealName")
    val realName: String?,
    @SerializedName("IsTop")
    val isTop: Boolean?,
    @SerializedName("IsRecommend")
    val isRecommend: Boolean?,
    @SerializedName("State")
    val state: Int?,
    @SerializedName("WinningStreakCount")
    val winningStreakCount: Int = 0,
    @SerializedName("RateOfReturn")
    val rateOfReturn: Double?,
    @SerializedName("Specialty")
    val specialty: String?,
    @SerializedName("LeaguesId")
    val leaguesId: Int?,
    @SerializedName("LeagueName")
    val leagueName: String?,
    @SerializedName("StartPlayingTime")
    val startPlayingTime: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("PaymentAmount")
    val paymentAmount: Double = 0.0,
    @SerializedName("IsReturnPaymentAmount")
    val isReturnPaymentAmount: Boolean?,
    @SerializedName("HomeTeam_TeamsID")
    val homeTeamTeamsID: Int?,
    @SerializedName("HomeTeam_TeamsName")
    val homeTeamTeamsName: String?,
    @SerializedName("PassengerTeam_TeamsID")
    val passengerTeamTeamsID: Int?,
    @SerializedName("PassengerTeam_TeamsName")
    val passengerTeamTeamsName: String?,
    @SerializedName("SportsTypeID")
    val sportsTypeID: Int?,
    @SerializedName("SportsTypeName")
    val sportsTypeName: String?,
    @SerializedName("CreateTime")
    val createTime: String?,
    @SerializedName("Hits")
    val hits: Int = 0,
    @SerializedName("lastThreeMonthSchemesExpertsTotalCount")
    val lastThreeMonthSchemesExpertsTotalCount: Int?,
    @SerializedName("lastThreeMonthSchemesExpertsWinnerCount")
    val lastThreeMonthSchemesExpertsWinnerCount: Int?,
    @SerializedName("Popularity")
    val popularity: Int?
)
