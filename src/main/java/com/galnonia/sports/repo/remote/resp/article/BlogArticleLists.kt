/*
 * Holds one page of blog articles read by Gson: paging counters and BlogData entries, all
 * nullable, with page size read from key PageSize.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName

data class BlogArticleLists(
    @SerializedName("page") val page: Int?,
    @SerializedName("pageCount") val pageCount: Int?,
    @SerializedName("dataCount") val dataCount: Int?,
    @SerializedName("PageSize") val pageSize: Int?,
    @SerializedName("data") val data: MutableList<BlogData?>?
)
