/*
 * Models one page of article search results from Gson: paging counters plus ArticleData entries,
 * where any value may be null.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName

data class ArticleSearchResp(
    @SerializedName("page") val page: Int?,
    @SerializedName("pageCount") val pageCount: Int?,
    @SerializedName("dataCount") val dataCount: Int?,
    @SerializedName("PageSize") val pageSize: Int?,
    @SerializedName("data") val data: MutableList<ArticleData?>?
)
