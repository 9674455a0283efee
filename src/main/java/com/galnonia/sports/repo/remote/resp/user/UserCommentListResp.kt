/*
 * Models one page of a comment-list reply that Gson parses from JSON, using the same paging fields
 * as the collection list. Each nested record holds the commenter's id, name and head image, along
 * with the comment id and text. It also carries the commented object's image and text, like and
 * comment counts, whether it is liked, and a creation time.
 */
package com.galnonia.sports.repo.remote.resp.user

import com.google.gson.annotations.SerializedName

data class UserCommentListResp(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("dataCount")
    val dataCount: Int?,
    @SerializedName("PageSize")
    val pageSize: Int?,
    @SerializedName("data")
    val `data`: List<Data>?
) {
    /**
     * commentsObjImg is the only field typed Any?, so Gson fills it with whatever JSON shape
     * arrives: a String, Double, Boolean, list or map. Callers must check its type before use.
     * likeNum and commentsNumber are 0 when their keys are absent.
     */
    data class Data(
        @SerializedName("UID")
        val uID: Int?,
        @SerializedName("UserName")
        val userName: String?,
        @SerializedName("HeadFace")
        val headFace: String?,
        @SerializedName("CommentId")
        val commentId: Int?,
        @SerializedName("CommentContent")
        val commentContent: String?,
        @SerializedName("CommentsObjImg")
        val commentsObjImg: Any?,
        @SerializedName("CommentsObjContent")
        val commentsObjContent: String?,
        @SerializedName("LikeNum")
        val likeNum: Int = 0,
        @SerializedName("CommentsNumber")
        val commentsNumber: Int = 0,
        @SerializedName("IsLike")
        val isLike: Boolean?,
        @SerializedName("CreateTime")
        val createTime: String?
    )
}
