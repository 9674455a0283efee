/*
 * Models one page of paid plan records read by Gson, with paging counters on the outer class and,
 * in nested Data, each plan's forecast, state, time, amount and order number.
 */
package com.galnonia.sports.repo.remote.resp.user

import com.google.gson.annotations.SerializedName

data class GetPaidPlanResp(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("dataCount")
    val dataCount: Int?,
    @SerializedName("PageSize")
    val pageSize: Int?,
    @SerializedName("data")
    val data: List<Data>?,
) {
    data class Data(
        @SerializedName("ForecastResults")
        val forecastResults: String?,
        @SerializedName("ForecastStatus")
        val forecastStatus: Int?,
        @SerializedName("Id")
        val id: Int?,
        @SerializedName("Title")
        val title: String?,
        @SerializedName("StateCode")
        val stateCode: Int?,
        @SerializedName("State")
        val state: String?,
        @SerializedName("Time")
        val time: String?,
        @SerializedName("Amount")
        val amount: Int?,
        @SerializedName("OrderNo")
        val orderNo: String?,
    )
}
