/*
 * Describes the basketball text-live detail response, which Gson fills by matching each
 * @SerializedName key. Every parameter has a default, so Kotlin also generates a no-argument
 * constructor. That lets a missing key keep its default, while an explicit JSON null still leaves
 * the field null. The three List<Any> fields have no element type, so Gson fills them with generic
 * maps, lists or primitives.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

/**
 * @description 篮球文字直播赛事/详细
 */
data class SportBasketballOutsResp(
    @SerializedName("Advertisement")
    val advertisement: List<Any>? = listOf(),
    @SerializedName("BasketballTextLive")
    val basketballTextLive: List<BasketballTextLive>? = listOf(),
    @SerializedName("BasketballMatchStats")
    val basketballMatchStats: List<Any>? = listOf(),
    @SerializedName("ArticleRelevant")
    val articleRelevant: List<Any>? = listOf()
) {
    /**
     * One entry in the text-live feed: the live text plus the home and away scores attached to
     * that entry.
     */
    data class BasketballTextLive(
        @SerializedName("ID")
        var iD: Int? = 0,
        @SerializedName("LiveText")
        val liveText: String? = "",
        @SerializedName("Sections")
        var sections: Int? = 0,
        @SerializedName("Time")
        var time: String? = "",
        @SerializedName("TeamType")
        val teamType: Int? = 0,
        @SerializedName("PassengerTeamScore")
        var passengerTeamScore: Int? = 0,
        @SerializedName("HomeTeamScore")
        var homeTeamScore: Int? = 0,
        @SerializedName("Statement")
        var statement: String? = ""
    )

}
