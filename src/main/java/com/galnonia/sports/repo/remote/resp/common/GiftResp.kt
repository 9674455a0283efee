/*
 * Gson model holding a show flag, a title and an amount, all nullable.
 */
package com.galnonia.sports.repo.remote.resp.common

import com.google.gson.annotations.SerializedName

data class GiftResp(
    @SerializedName("IsShow")
    val isShow: Boolean?,
    @SerializedName("Title")
    val title: String?,
    @SerializedName("Amount")
    val amount: Double?
)
