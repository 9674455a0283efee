/*
 * Holds the Gson model for a sports event's live-data response. Text-live entries are parsed into
 * typed nested records, while the incidents, stats and article lists stay untyped.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

/**
 * Every list is nullable, so a missing JSON key yields null rather than an empty list.
 */
data class SportOutsResp(
    @SerializedName("SportsEventsIncidentsLives")
    val sportsEventsIncidentsLives: List<Any?>?,
    @SerializedName("SportsEventsTextLive")
    val sportsEventsTextLive: List<SportsEventsTextLive>?,
    @SerializedName("SportsEventsStats")
    val sportsEventsStats: List<Any?>?,
    @SerializedName("ArticleRelevant")
    val articleRelevant: List<Any?>?,
) {
    /**
     * Position, Time, Data and CreateTime are kept as raw strings. Type is a non-null Int, so an
     * absent key leaves it 0.
     */
    data class SportsEventsTextLive(
        @SerializedName("TextLiveID")
        val textLiveID: Int?,
        @SerializedName("Main")
        val main: Int?,
        @SerializedName("Type")
        val type: Int = 0,
        @SerializedName("Position")
        val position: String?,
        @SerializedName("Time")
        val time: String?,
        @SerializedName("Data")
        val data: String?,
        @SerializedName("CreateTime")
        val createTime: String?,
        @SerializedName("OtherSportsEventsID")
        val otherSportsEventsID: Int?,
    )
}
