/*
 * Models one page of plan orders parsed by Gson: top-level paging counts and a nested list of
 * order rows.
 */
package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName

/**
 * Paging fields and the list are nullable; an absent key arrives as null.
 */
data class MyPlanOrderResp(

    @SerializedName("page")
    val page: Int?,

    @SerializedName("pageCount")
    val pageCount: Int?,

    @SerializedName("dataCount")
    val dataCount: Int?,

    @SerializedName("pageSize")
    val pageSize: Int?,

    @SerializedName("data")
    val data: List<PlanOrderData>?
) {
    /**
     * A missing StateCode leaves 0, since Gson bypasses Kotlin null checks.
     */
    data class PlanOrderData(

        @SerializedName("UserName")
        val userName: String?,

        @SerializedName("Id")
        val id: Int?,

        @SerializedName("Title")
        val title: String?,

        @SerializedName("StateCode")
        val stateCode: Int,

        @SerializedName("State")
        val state: String?,

        @SerializedName("Time")
        val time: String?,

        @SerializedName("Amount")
        val amount: Int?,

        @SerializedName("OrderNo")
        val orderNo: String?
    )
}
