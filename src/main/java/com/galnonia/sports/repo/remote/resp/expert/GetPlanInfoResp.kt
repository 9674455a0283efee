/*
 * Maps one plan's JSON details through Gson, binding each property to its capitalised key by
 * @SerializedName.
 */
package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName

/**
 * A missing SeId, IsRefund or ForecastResults key leaves 0 or false, not an error.
 */
data class GetPlanInfoResp(

    @SerializedName("SportsEventName")
    val sportsEventName: String?,

    @SerializedName("EsId")
    val esId: Int?,

    @SerializedName("SeId")
    val seId: Int,

    @SerializedName("Title")
    val title: String?,

    @SerializedName("Content")
    val content: String?,

    @SerializedName("Amount")
    val amount: Int?,

    @SerializedName("IsRefund")
    val isRefund: Boolean,

    @SerializedName("ForecastResults")
    val forecastResults: Int,

)
