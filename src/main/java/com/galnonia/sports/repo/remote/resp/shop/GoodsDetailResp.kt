/*
 * Models a goods-detail response parsed by Gson, holding the product's information and the state
 * of its action button, each in its own nested type.
 */
package com.galnonia.sports.repo.remote.resp.shop

import com.google.gson.annotations.SerializedName

/**
 * mallInformation may be null, so callers must handle a response that carries only button state.
 */
data class GoodsDetailResp(
    @SerializedName("MallInformation")
    val mallInformation: MallInformation?,
    @SerializedName("BtnInfo")
    val btnInfo: BtnInfo,
) {
    /**
     * The JSON key Statement fills desc, and ImagesList and Tabs arrive as single strings, not
     * arrays; className is Any?, so its runtime type follows the shape of the JSON value.
     */
    data class MallInformation(
        @SerializedName("GoodsID")
        val goodsID: Int,
        @SerializedName("ClassName")
        val className: Any?,
        @SerializedName("MainImgUrl")
        val mainImgUrl: String?,
        @SerializedName("GoodsTitle")
        val goodsTitle: String?,
        @SerializedName("SubGoodsTitle")
        val subGoodsTitle: String?,
        @SerializedName("SubGoodsTitle2")
        val subGoodsTitle2: String?,
        @SerializedName("SubGoodsTitle3")
        val subGoodsTitle3: String?,
        @SerializedName("Views")
        val views: Int?,
        @SerializedName("GoodsContent")
        val goodsContent: String?,
        @SerializedName("Statement")
        val desc: String?,
        @SerializedName("ImagesList")
        val imagesList: String?,
        @SerializedName("PreferentialPrice")
        val preferentialPrice: Double?,
        @SerializedName("MarketPrice")
        val marketPrice: Double?,
        @SerializedName("Tabs")
        val tabs: String?,
    )

    /**
     * Its JSON key btnTxt is lower camel case, unlike the other keys in this response.
     */
    data class BtnInfo(
        @SerializedName("IsCanBuys")
        val isCanBuys: Boolean,
        @SerializedName("btnTxt")
        val btnTxt: String?,
    )
}
