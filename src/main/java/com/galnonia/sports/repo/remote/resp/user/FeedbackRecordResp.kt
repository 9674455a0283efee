/*
 * Models one page of feedback records read by Gson: paging counters on the outer class, and each
 * record's title, time, reply and state in nested Data.
 */
package com.galnonia.sports.repo.remote.resp.user

import com.google.gson.annotations.SerializedName

data class FeedbackRecordResp(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("dataCount")
    val dataCount: Int?,
    @SerializedName("PageSize")
    val pageSize: Int?,
    @SerializedName("data")
    val data: List<Data?>?,
) {
    data class Data(
        @SerializedName("Title")
        val title: String?,
        @SerializedName("FeekbackTime")
        val feekbackTime: String?,
        @SerializedName("ReplyContent")
        val replyContent: String?,
        @SerializedName("State")
        val state: Int = 0,
        @SerializedName("StateTxt")
        val stateTxt: String?,
    )
}
