/*
 * Holds one blog article entry from JSON; bID and commentsNumber are non-null Int, while btitle
 * may be null.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName

data class HotBlogArticle(
    @SerializedName("bID")
    val bID: Int,
    @SerializedName("btitle")
    val btitle: String?,
    @SerializedName("CommentsNumber")
    val commentsNumber: Int,
)
