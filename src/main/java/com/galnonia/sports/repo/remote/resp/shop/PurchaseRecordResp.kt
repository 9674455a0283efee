/*
 * Holds one page of purchase records decoded from JSON by Gson: paging counters plus nested Data
 * rows, one per purchased item. All fields are nullable, so a missing key leaves null.
 */
package com.galnonia.sports.repo.remote.resp.shop

import com.google.gson.annotations.SerializedName

data class PurchaseRecordResp(@SerializedName("page") val page: Int?,
                              @SerializedName("pageCount") val pageCount: Int?,
                              @SerializedName("dataCount") val dataCount: Int?,
                              @SerializedName("PageSize") val pageSize: Int?,
                              @SerializedName("data") val data: List<Data>?) {
    /**
     * The three times are kept as raw strings, with no date parsing here.
     */
    data class Data(
            @SerializedName("GoodsTitle") val goodsTitle: String?,
            @SerializedName("GoodsState") val goodsState: Int?,
            @SerializedName("Number") val number: Int?,
            @SerializedName("MainImgUrl") val mainImgUrl: String?,
            @SerializedName("CreateTime") val createTime: String?,
            @SerializedName("DeliveryTime") val deliveryTime: String?,
            @SerializedName("ReceivingTime") val receivingTime: String?,
            @SerializedName("PreferentialPrice") val preferentialPrice: Int?,
            @SerializedName("MarketPrice") val marketPrice: Int?,
            @SerializedName("PaymentAmount") val paymentAmount: Int?)
}
