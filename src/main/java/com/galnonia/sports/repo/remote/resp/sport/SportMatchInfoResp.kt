/*
 * Gson response model for one sports event's detail: the top-level response holds an event header,
 * an advertisement list and a paged block of expert recommendations. Almost every field is
 * nullable, so a JSON key that is absent or null leaves that property null, and readers must check
 * before use.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.resp.common.AdData
import com.galnonia.sports.repo.remote.resp.expert.ExpertBlogItemData

data class SportMatchInfoResp(
    @SerializedName("SportsEventDetailHead") val sportsEventDetailHead: SportsEventDetailHead?,
    @SerializedName("Advertisements") val adList: List<AdData>?,
    @SerializedName("ExpertSchemesRecommand") val expertSchemesRecommand: ExpertSchemesRecommand?,
) {

    data class SportsEventDetailHead(
        @SerializedName("SportsEventID") val sportsEventID: Int?,
        @SerializedName("StartPlayingTimeTxt") val startPlayingTimeTxt: String?,
        @SerializedName("Title") val title: String?,
        @SerializedName("SportTypeID") val sportTypeID: Int?,
        @SerializedName("StartPlayTime") val startPlayTime: String?,

        @SerializedName("HomeTeamID") val homeTeamID: Int?,
        @SerializedName("HomeTeamName") val homeTeamName: String?,
        @SerializedName("HomeTeamLogo") val homeTeamLogo: String?,
        @SerializedName("HomeTeamScore") val homeTeamScore: Int?,

        @SerializedName("PassengerTeamID") val passengerTeamID: Int?,
        @SerializedName("PassengerTeamName") val passengerTeamName: String?,
        @SerializedName("PassengerTeamLogo") val passengerTeamLogo: String?,
        @SerializedName("PassengerTeamScore") val passengerTeamScore: Int?,

        @SerializedName("State") val state: Int?,
        @SerializedName("StateText") val stateText: String?,

        @SerializedName("ChatRoomId") val chatRoomId: Long = 0,
        @SerializedName("IsFollow") val isFollowed: Boolean = false,

        var adList: List<AdData>?
    )

    /**
     * The paging keys mix lower-case names with "PageSize", and each must match the server's
     * spelling exactly.
     */
    data class ExpertSchemesRecommand(
        @SerializedName("page") val page: Int?,
        @SerializedName("pageCount") val pageCount: Int?,
        @SerializedName("dataCount") val dataCount: Int?,
        @SerializedName("PageSize") val pageSize: Int?,
        @SerializedName("data") val data: List<ExpertBlogItemData>?
    )
}
