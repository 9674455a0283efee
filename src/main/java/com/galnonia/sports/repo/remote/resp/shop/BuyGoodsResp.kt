/*
 * Holds a purchase result that Gson parses from camelCase keys. Every field is nullable, and the
 * creation time stays a raw string.
 */
package com.galnonia.sports.repo.remote.resp.shop

import com.google.gson.annotations.SerializedName

data class BuyGoodsResp(
    @SerializedName("goodsID")
    val goodsID: Int?,
    @SerializedName("number")
    val number: Int?,
    @SerializedName("paymentAmount")
    val paymentAmount: Int?,
    @SerializedName("goodsState")
    val goodsState: Int?,
    @SerializedName("orderNumber")
    val orderNumber: String?,
    @SerializedName("createTime")
    val createTime: String?
)
