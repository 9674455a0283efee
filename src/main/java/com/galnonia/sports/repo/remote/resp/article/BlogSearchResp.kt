/*
 * Holds one page of blog search results, with paging counts beside that page's articles.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, including data, so a missing key arrives as null.
 */
data class BlogSearchResp(
    @SerializedName("page") val page: Int?,
    @SerializedName("pageCount") val pageCount: Int?,
    @SerializedName("dataCount") val dataCount: Int?,
    @SerializedName("PageSize") val pageSize: Int?,
    @SerializedName("data") val data: List<BlogData>?
)
