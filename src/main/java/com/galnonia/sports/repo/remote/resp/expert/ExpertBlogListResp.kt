/*
 * Wraps one page of expert blog entries together with its paging counters, as Gson decodes them.
 */
package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle a missing page number or entry list.
 */
data class ExpertBlogListResp (
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("dataCount")
    val dataCount: Int?,
    @SerializedName("PageSize")
    val pageSize: Int?,
    @SerializedName("data")
    val data: List<ExpertBlogItemData>?
)
