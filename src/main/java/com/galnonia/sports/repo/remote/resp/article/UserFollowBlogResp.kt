/*
 * Gson reads one page of BlogData entries along with its paging counters; pageSize maps only to
 * the capitalized key PageSize.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName

data class UserFollowBlogResp(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("dataCount")
    val dataCount: Int?,
    @SerializedName("PageSize")
    val pageSize: Int?,
    @SerializedName("data")
    val `data`: List<BlogData>?
)
