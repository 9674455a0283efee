package com.galnonia.sports.repo.remote.req.expert

import com.google.gson.annotations.SerializedName

/**
 * @description 发计划
 */
data class AddOrEditPlanReq(
    @SerializedName("esId")
    var esId: Int? = 0,
    @SerializedName("seId")
    var seId: Int = 0,
    @SerializedName("sportTypeId")
    var sportTypeId: Int? = null,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("amount")
    var amount: Int? = null,
    @SerializedName("isRefund")
    var isRefund: Boolean? = false,
    @SerializedName("forecastResults")
    var forecastResults: Int = 0,
)
