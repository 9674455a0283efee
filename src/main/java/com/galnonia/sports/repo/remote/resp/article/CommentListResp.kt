/*
 * Holds one page of comments as Gson parses it, with paging counts beside the data list; every
 * field is nullable.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName

data class CommentListResp(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("dataCount")
    val dataCount: Int?,
    @SerializedName("PageSize")
    val pageSize: Int?,
    @SerializedName("data")
    val data: List<CommentData>? ,
)
