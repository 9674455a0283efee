/*
 * Holds one match decoded by Gson from JSON and maps terse keys to readable fields. Identity,
 * league, team names, ranks and start times are read-only. State text, scores, card and corner
 * counts, the follow flag and tempTime are vars, so the same object can be updated in place.
 */
package com.galnonia.sports.push.model

import com.google.gson.annotations.SerializedName

/**
 * The nullable fields have no defaults, so Kotlin callers must pass each one. The away corner
 * count accepts either key pyckc or ptckc. tempTime has no annotation, so Gson matches it to the
 * JSON key tempTime itself.
 */
data class NewMatchData(

    @SerializedName("id")
    val sportsEventID:Int=0,
    @SerializedName("stid")
    val sportTypeID: Int=0,
    @SerializedName("ln")
    val leagueName: String?,
    @SerializedName("sptt")
    val startPlayingTimeTxt: String?,
    @SerializedName("spt")
    val startPlayingTime: String?,
    /**
     * 比赛状态
     */
    @SerializedName("s")
    val state: Int = 1,

    @SerializedName("st")
    var stateText: String?,

    var tempTime: Int = 0,

    @SerializedName("htn")
    val homeTeamName: String?,

    @SerializedName("HomeTeamRankInLeague")
    val homeTeamRankInLeague:Int?,

    @SerializedName("hths")
    var homeTeamHalfCourtScore: Int?,

    /**
     *  主队角球比分（字段 htckc）
     * */
    @SerializedName("htckc")
    var homeTeamCornerKick: Int?,
    /**
     *  主队红卡比分（字段 htrcc）
     * */
    @SerializedName("htrcc")
    var homeTeamRedCardCount: Int?,
    /**
     *  主队黄卡比分（字段 htycc）
     * */
    @SerializedName("htycc")
    var homeTeamYellowCardCount: Int?,
    /**
     *  主队比分（字段 hts）
     * */
    @SerializedName("hts")
    var homeTeamScore: Int?,

    @SerializedName("ptn")
    val passengerTeamName: String?,


    @SerializedName("PassengerTeamRankInLeague")
    val passengerTeamRankInLeague:Int?,

    @SerializedName("pths")
    var passengerTeamHalfCourtScore: Int?,
    /**
     *  客队角球比分（字段 pyckc）
     * */
    @SerializedName(value = "pyckc", alternate = ["ptckc"])
    var passengerTeamCornerKick: Int?,
    /**
     *  客队红卡比分（字段 ptrcc）
     * */
    @SerializedName("ptrcc")
    var passengerTeamRedCardCount: Int?,
    /**
     *  客队黄卡比分（字段 ptycc）
     * */
    @SerializedName("ptycc")
    var passengerYellowCardCount: Int?,
    /**
     *  客队比分（字段 pts）
     * */
    @SerializedName("pts")
    var passengerTeamScore: Int?,

    @SerializedName("IsFollow")
    var isFollow: Boolean = false

)
