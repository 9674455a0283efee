/*
 * Holds one page of wallet log entries as read by Gson: page, pageCount, dataCount and the list
 * come from lower-case keys, while pageSize is read from "PageSize" and each entry uses
 * capitalized keys.
 */
package com.galnonia.sports.repo.remote.resp.user

import com.google.gson.annotations.SerializedName

data class WalletLogResp(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("dataCount")
    val dataCount: Int?,
    @SerializedName("PageSize")
    val pageSize: Int?,
    @SerializedName("data")
    val `data`: List<Data>?
) {
    /**
     * One wallet entry; isIn is the only non-null field, and changeNumber and balance are Doubles.
     */
    data class Data(
        @SerializedName("CurrencyName")
        val currencyName: String?,
        @SerializedName("IsIn")
        val isIn: Boolean = false,
        @SerializedName("ChangeNumber")
        val changeNumber: Double?,
        @SerializedName("Balance")
        val balance: Double?,
        @SerializedName("Description")
        val description: String?,
        @SerializedName("CreateTime")
        val createTime: String?,
        @SerializedName("Time")
        val time: String?
    )
}
