/*
 * Models the shop home response as a top-level JSON array, which Gson decodes straight into this
 * list. Each element is a goods class with its ID, its name and its product list.
 */
package com.galnonia.sports.repo.remote.resp.shop

import com.google.gson.annotations.SerializedName

/**
 * Extending ArrayList with a concrete element type lets Gson read the element type from the
 * superclass. So ShopHomeResp::class.java works without a TypeToken.
 */
class ShopHomeResp : ArrayList<ShopHomeResp.ShopHomeRespItem>(){
    data class ShopHomeRespItem(
        @SerializedName("MallGoodsListInfoList")
        val mallGoodsListInfoList: List<MallGoodsListInfo>?,
        @SerializedName("GoodsClassID")
        val goodsClassID: Int?,
        @SerializedName("ClassName")
        val className: String
    ) {
        data class MallGoodsListInfo(
            @SerializedName("GoodsID")
            val goodsID: Int?,
            @SerializedName("GoodsTitle")
            val goodsTitle: String?,
            @SerializedName("SubGoodsTitle")
            val subGoodsTitle: String?,
            @SerializedName("SubGoodsTitle2")
            val subGoodsTitle2: String?,
            @SerializedName("SubGoodsTitle3")
            val subGoodsTitle3: String?,
            @SerializedName("MainImgUrl")
            val mainImgUrl: String?,
            @SerializedName("PreferentialPrice")
            val preferentialPrice: Int?,
            @SerializedName("MarketPrice")
            val marketPrice: Int?
        )
    }
}
