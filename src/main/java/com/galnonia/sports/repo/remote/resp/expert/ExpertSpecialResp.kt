/*
 * Models a special-topics response: an optional advertisement entry plus one page of article data,
 * with its paging counters.
 */
package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.resp.article.ArticleBannerListItem
import com.galnonia.sports.repo.remote.resp.article.ArticleData

data class ExpertSpecialResp(
    @SerializedName("AdvertisementList")
    val advertisementList: ArticleBannerListItem?,

    @SerializedName("SpecialList")
    val specialList: SpecialList?,
) {
    /**
     * One page of results. page, pageCount, dataCount and PageSize come straight from the server,
     * and data is not checked against them here.
     */
    data class SpecialList(
        @SerializedName("page")
        val page: Int?,

        @SerializedName("pageCount")
        val pageCount: Int?,

        @SerializedName("dataCount")
        val dataCount: Int?,

        @SerializedName("PageSize")
        val pageSize: Int?,

        @SerializedName("data")
        val `data`: List<ArticleData>?,
    )
}
