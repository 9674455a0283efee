/*
 * Report body about a blog article; imgUrl defaults to an empty string, so it is always
 * serialized.
 */
package com.galnonia.sports.repo.remote.req.article

import com.google.gson.annotations.SerializedName

data class ReportReq(
    @SerializedName("blogArticleId")
    val blogArticleId: Int?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("imgUrl")
    val imgUrl: String? = "",
    @SerializedName("dataType")
    val dataType: Int?
)
