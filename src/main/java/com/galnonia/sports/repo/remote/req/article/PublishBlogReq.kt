/*
 * Body for publishing a blog post; imagesList is a single string, not a list.
 */
package com.galnonia.sports.repo.remote.req.article

import com.google.gson.annotations.SerializedName

data class PublishBlogReq(
    @SerializedName("blogArticleClassID")
    val blogArticleClassID: Int?,
    @SerializedName("btitle")
    val btitle: String?,
    @SerializedName("bcontent")
    val bcontent: String?,
    @SerializedName("imagesList")
    val imagesList: String?
)
