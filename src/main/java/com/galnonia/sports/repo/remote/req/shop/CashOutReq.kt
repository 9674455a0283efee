/*
 * Cash-out request body holding an account type and number, a remark and an image URL; every field
 * is nullable and it does not extend BaseReq.
 */
package com.galnonia.sports.repo.remote.req.shop

import com.google.gson.annotations.SerializedName

data class CashOutReq(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("accountType")
    val accountType: Int?,
    @SerializedName("accountNumber")
    val accountNumber: String?,
    @SerializedName("remark")
    val remark: String?,
    @SerializedName("imageUrl")
    val imageUrl: String?,
)
