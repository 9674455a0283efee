/*
 * Holds one football match state read by Gson from short JSON keys: a state code and text, a
 * seconds value, and per team a name, score, half score and card, corner, extra time and penalty
 * counts.
 */
package com.galnonia.sports.push.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-argument constructor exists; Gson then leaves absent keys
 * at 0 or an empty string, while an explicit JSON null still gives null.
 */
data class NewFootballStateData(
    @SerializedName("s")
    val state: Int? = 0,
    @SerializedName("st")
    val stateText: String? = "",
    @SerializedName("sec")
    val timeStamp: Int? = 0,
    @SerializedName("htn")
    val homeTeamName: String? = "",
    @SerializedName("hts")
    val homeTeamScore: Int? = 0,
    @SerializedName("hths")
    val homeTeamHalfScore: Int? = 0,
    @SerializedName("htrcc")
    val homeTeamRedCardCount: Int? = 0,
    @SerializedName("htycc")
    val homeTeamYellowCardCount: Int? = 0,
    @SerializedName("htckc")
    val homeTeamCornerKickCount: Int? = 0,
    @SerializedName("htetc")
    val homeTeamExtraTimeCount: Int? = 0,
    @SerializedName("htpkc")
    val homeTeamPenaltyKickCount: Int? = 0,
    @SerializedName("ptn")
    val passengerTeamName: String? = "",
    @SerializedName("pts")
    val passengerTeamScore: Int? = 0,
    @SerializedName("pths")
    val passengerTeamHalfScore: Int? = 0,
    @SerializedName("ptrcc")
    val passengerTeamRedCardCount: Int? = 0,
    @SerializedName("ptycc")
    val passengerTeamYellowCardCount: Int? = 0,
    @SerializedName("ptckc")
    val passengerTeamCornerKickCount: Int? = 0,
    @SerializedName("ptetc")
    val passengerTeamExtraTimeCount: Int? = 0,
    @SerializedName("ptpkc")
    val passengerTeamPenaltyKickCount: Int? = 0
)
