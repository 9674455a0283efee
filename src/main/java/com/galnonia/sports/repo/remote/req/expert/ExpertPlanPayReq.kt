/*
 * Pays for a plan by sending nullable "esid", "paymentAmount" as a Double, and "curId".
 */
package com.galnonia.sports.repo.remote.req.expert

import com.google.gson.annotations.SerializedName

data class ExpertPlanPayReq(
    @SerializedName("esid")
    val esid: Int?,
    @SerializedName("paymentAmount")
    val paymentAmount: Double?,
    @SerializedName("curId")
    val curId: Int?,
)
