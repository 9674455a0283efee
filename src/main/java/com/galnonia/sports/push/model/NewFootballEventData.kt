/*
 * Holds a list of match incidents parsed from JSON. Because the class itself extends ArrayList of
 * Incident, Gson can fill it straight from a JSON array, mapping each array element to one
 * Incident through its short serialized keys.
 */
package com.galnonia.sports.push.model

import com.google.gson.annotations.SerializedName

/**
 * 比赛数据
 */
class NewFootballEventData : ArrayList<NewFootballEventData.Incident>() {


    /**
     * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson
     * builds through. Keys missing from the JSON therefore keep 0 or an empty string, while an
     * explicit JSON null still gives null, which the nullable types allow.
     */
    data class Incident(
        @SerializedName("t")
        val type: Int? = 0,
        @SerializedName("p")
        val position: Int? = 0,
        @SerializedName("m")
        val time: Int? = 0,
        @SerializedName("s")
        val second: Int? = 0,
        @SerializedName("pid")
        val playerId: Int? = 0,
        @SerializedName("pn")
        val playerName: String? = "",
        @SerializedName("a1id")
        val assist1Id: Int? = 0, // 第1个助攻选手id
        @SerializedName("a1n")
        val assist1Name: String? = "",
        @SerializedName("a2id")
        val assist2Id: Int? = 0, // 第2个助攻选手id
        @SerializedName("a2n")
        val assist2Name: String? = "",
        @SerializedName("ipid")
        val inPlayerId: Int? = 0, // 替入选手id
        @SerializedName("opid")
        val outPlayerId: Int? = 0, // 替出选手id
        @SerializedName("ipn")
        val inPlayerName: String? = "", // 替入选手名字
        @SerializedName("opn")
        val outPlayerName: String? = "", // 替出选手名字
        @SerializedName("hs")
        val homeScore: Int? = 0,
        @SerializedName("ps")
        val awayScore: Int? = 0,
        @SerializedName("vr")
        val varReason: Int? = 0, // VAR判决原因
        @SerializedName("vrr")
        val varResult: Int? = 0, // VAR判决结果
        @SerializedName("htn")
        val homeTeamName: String? = "",
        @SerializedName("ptn")
        val passengerTeamName: String? = "",

    )
}
