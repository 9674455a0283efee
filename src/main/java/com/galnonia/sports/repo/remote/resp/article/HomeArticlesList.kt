/*
 * Holds one page of ArticleData in the same paging shape as CommentListResp; all fields are
 * nullable, with no defaults.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName

data class HomeArticlesList(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("dataCount")
    val dataCount: Int?,
    @SerializedName("PageSize")
    val pageSize: Int?,
    @SerializedName("data")
    val data: List<ArticleData>?
)
