/*
 * Models a paged JSON list of match scores that Gson builds from a response. The outer class holds
 * the paging counters and a list of Data entries. Each entry describes one event: its league,
 * start time, state and a parallel set of home and passenger team numbers. No logic runs here;
 * every JSON key is matched through its SerializedName string.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

/**
 * Top-level page of results. Every field is nullable, so any key missing from the JSON comes back
 * as null, and callers must treat a null data list as no rows. The page size key is spelled
 * PageSize, with a capital P, unlike the other keys in this class.
 */
data class SportScoreListResp(
    @SerializedName("page") val page: Int?,
    @SerializedName("pageCount") val pageCount: Int?,
    @SerializedName("dataCount") val dataCount: Int?,
    @SerializedName("PageSize") val pageSize: Int?,
    @SerializedName("data") val data: List<Data>?
) {
    /**
     * One event row. Home and passenger teams each carry a name, a league rank and half-time,
     * corner, red card, yellow card and final score counts. State text, the counts, tempTime and
     * isFollow are var, so code can change them in place after parsing. tempTime has no
     * SerializedName, so it is matched by its own field name. The passenger yellow card count is
     * read through passengerYellowCardCount, although its JSON key is
     * PassengerTeamYellowCardCount.
     */
    data class Data(
        /**
         * 比赛ID
         */
        @SerializedName("SportsEventID")
        val sportsEventID: Int = 0,
        ///
        /// <summary>
        ///运动类型
        ///</summary>
        @SerializedName("SportTypeID")
        val sportTypeID: Int = 0,
        ///
        /// <summary>
        /// 所属联赛的名称
        ///</summary>
        @SerializedName("LeagueName")
        val leagueName: String?,

        ///
        /// <summary>
        /// 比赛开始时间
        ///</summary>
        @SerializedName("StartPlayingTimeTxt")
        val startPlayingTimeTxt: String?,

        @SerializedName("StartPlayingTime")
        val startPlayingTime: String?,

        ///
        /// <summary>
        /// 状态
        ///</summary>
        @SerializedName("State")
        val state: Int = 1,
        @SerializedName("StateText")
        var stateText: String?,

        ///
        /// <summary>
        /// 计时时间
        ///</summary>
        var tempTime: Int = 0,

        ///
        /// <summary>
        /// 主队名称
        ///</summary>
        @SerializedName("HomeTeamName")
        val homeTeamName: String?,

        ///
        /// <summary>
        /// 主队联赛排名
        ///</summary>
        @SerializedName("HomeTeamRankInLeague")
        val homeTeamRankInLeague: Int?,
        ///
        /// <summary>
        /// 主队半场进球数
        ///</summary>
        @SerializedName("HomeTeamHalfCourtScore")
        var homeTeamHalfCourtScore: Int?,
        ///
        /// <summary>
        /// 主队角球数
        ///</summary>
        @SerializedName("HomeTeamCornerKick")
        var homeTeamCornerKick: Int?,
        ///
        /// <summary>
        /// 主队红牌数
        ///</summary>
        @SerializedName("HomeTeamRedCardCount")
        var homeTeamRedCardCount: Int?,
        ///
        /// <summary>
        /// 主队黄牌数
        ///</summary>
        @SerializedName("HomeTeamYellowCardCount")
        var homeTeamYellowCardCount: Int?,
        ///
        /// <summary>
        /// 主队比赛结束进球数
        ///</summary>
        @SerializedName("HomeTeamScore")
        var homeTeamScore: Int?
        ,
        ///
        /// <summary>
        /// 客队名称
        ///</summary>
        @SerializedName("PassengerTeamName")
        val passengerTeamName: String?,

        ///
        /// <summary>
        /// 客队联赛排名
        ///</summary>
        @SerializedName("PassengerTeamRankInLeague")
        val passengerTeamRankInLeague: Int?,
        ///
        /// <summary>
        /// 客队半场进球数
        ///</summary>
        @SerializedName("PassengerTeamHalfCourtScore")
        var passengerTeamHalfCourtScore: Int?,
        ///
        /// <summary>
        /// 客队角球数
        ///</summary>
        @SerializedName("PassengerTeamCornerKick")
        var passengerTeamCornerKick: Int?,
        ///
        /// <summary>
        /// 客队红牌数
        ///</summary>
        @SerializedName("PassengerTeamRedCardCount")
        var passengerTeamRedCardCount: Int?,
        ///
        /// <summary>
        /// 客队黄牌数
        ///</summary>
        @SerializedName("PassengerTeamYellowCardCount")
        var passengerYellowCardCount: Int?,
        ///
        /// <summary>
        /// 客队比赛结束进球数
        ///</summary>
        @SerializedName("PassengerTeamScore")
        var passengerTeamScore: Int?,
        @SerializedName("IsFollow")
        var isFollow: Boolean = false
    )
}
