/*
 * Models one page of plans parsed by Gson, pairing top-level paging counts with a nested list of
 * plan rows.
 */
package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName

/**
 * Any absent paging key, or an absent data list, arrives as null.
 */
data class MyPlanResp(

    @SerializedName("page")
    val page: Int?,

    @SerializedName("pageCount")
    val pageCount: Int?,

    @SerializedName("dataCount")
    val dataCount: Int?,

    @SerializedName("pageSize")
    val pageSize: Int?,

    @SerializedName("data")
    val data: List<Data>?
) {
    /**
     * All fields are nullable; state alone is var and can be reassigned after parsing.
     */
    data class Data(

        @SerializedName("Id")
        val id: Int?,

        @SerializedName("Title")
        val title: String?,

        @SerializedName("IsRefund")
        val isRefund: Boolean?,

        @SerializedName("StateCode")
        val stateCode: Int?,

        @SerializedName("State")
        var state: String?,

        @SerializedName("ViewsCount")
        val viewsCount: Int?,

        @SerializedName("Time")
        val time: String?,

        @SerializedName("Amount")
        val amount: Int?
    )
}
