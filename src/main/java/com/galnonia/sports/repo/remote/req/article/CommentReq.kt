/*
 * Gson body for an article comment; commentId defaults to null, which default Gson omits.
 */
package com.galnonia.sports.repo.remote.req.article

import com.google.gson.annotations.SerializedName

data class CommentReq(
    @SerializedName("articleId")
    val articleId: Int?,
    @SerializedName("commentId")
    val commentId: Int? = null,
    @SerializedName("content")
    val content: String?
)
