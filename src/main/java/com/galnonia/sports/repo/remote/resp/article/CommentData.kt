/*
 * Maps one comment from JSON through Gson's SerializedName keys, with replies nested in
 * subComments as further CommentData, so a thread forms a tree of any depth. The var fields, such
 * as likeNum, isLike and subCommentsCount, can be changed in place after parsing.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin provides a no-argument constructor, and keys missing
 * from the JSON keep these defaults: zero, false, an empty string or an empty list.
 */
data class CommentData(
    @SerializedName("SubComments")
    val subComments: ArrayList<CommentData>? = ArrayList(),
    @SerializedName("ID")
    val iD: Int = 0,
    @SerializedName("ArticleID")
    val articleID: Int = 0,
    @SerializedName("UID")
    val uID: Int? = 0,
    @SerializedName("HeadFace")
    var headFace: String? = "",
    @SerializedName("UserName")
    var userName: String? = "",
    @SerializedName("LikeNum")
    var likeNum: Int = 0,
    @SerializedName("IsFeatured")
    val isFeatured: Boolean? = false,
    @SerializedName("IsTop")
    val isTop: Boolean? = false,
    @SerializedName("CommentContent")
    var commentContent: String? = "",
    @SerializedName("IsLike")
    var isLike: Boolean = false,
    @SerializedName("UpdateTime")
    val updateTime: String? = "",
    @SerializedName("CreateTime")
    var createTime: String? = "",
    @SerializedName("CommentsType")
    val commentsType: Int? = 0,
    @SerializedName("CommentsPID")
    val commentsPID: Int? = 0,
    @SerializedName("CommentsToID")
    val commentsToID: Int? = 0,
    @SerializedName("CommentsToUid")
    val commentsToUid: Int? = 0,
    @SerializedName("CommentsToUserName")
    val commentsToUserName: String? = "",
    @SerializedName("SubCommentsCount")
    var subCommentsCount: Int = 0,
)
