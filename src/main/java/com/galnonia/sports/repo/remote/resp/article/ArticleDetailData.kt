/*
 * Holds the JSON response for a single article's detail view, which Gson fills by matching each
 * @SerializedName key. The response carries the article body and metadata, the author's face image
 * and the viewer's follow, collection and like flags. It also carries image URLs, related articles
 * and one page of comments nested in CommentsList.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName

/**
 * Only uID, isFollow, isCollection, isLike and commentsNumber are non-null, so every other field
 * needs a null check before use. orderBy is typed Any?, so Gson fills it with whatever generic
 * shape the JSON holds, such as a Double for a number or a map for an object.
 */
data class ArticleDetailData(
    @SerializedName("ImagesList")
    val imagesList: List<String>?,
    @SerializedName("CommentsList")
    val commentsList: CommentsList?,
    @SerializedName("ArticleRelevant")
    val articleRelevant: List<ArticleData>?,
    @SerializedName("HeadFace")
    val headFace: String?,
    @SerializedName("IsFollow")
    val isFollow: Boolean,
    @SerializedName("IsCollection")
    val isCollection: Boolean,
    @SerializedName("IsLike")
    val isLike: Boolean = false,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("APPID")
    val aPPID: Int?,
    @SerializedName("UID")
    val uID: Int,
    @SerializedName("UserName")
    val userName: String?,
    @SerializedName("Title")
    val title: String?,
    @SerializedName("SubTitle")
    val subTitle: String?,
    @SerializedName("ClassID")
    val classID: Int?,
    @SerializedName("Tabs")
    val tabs: String?,
    @SerializedName("AContent")
    val aContent: String?,
    @SerializedName("MainImgUrl")
    val mainImgUrl: String?,
    @SerializedName("Author")
    val author: String?,
    @SerializedName("Source")
    val source: String?,
    @SerializedName("ReadCount")
    val readCount: Int?,
    @SerializedName("CreateTime")
    val createTime: String?,
    @SerializedName("IsShowHome")
    val isShowHome: Boolean?,
    @SerializedName("IsTop")
    val isTop: Boolean?,
    @SerializedName("ClassPath")
    val classPath: String?,
    @SerializedName("Attachment")
    val attachment: String?,
    @SerializedName("LikeNum")
    val likeNum: Int?,
    @SerializedName("CommentsNumber")
    val commentsNumber: Int = 0,
    @SerializedName("SharesNumber")
    val sharesNumber: Int?,
    @SerializedName("orderBy")
    val orderBy: Any?,
    @SerializedName("IsDeleted")
    val isDeleted: Boolean?,
    @SerializedName("SeoDescription")
    val seoDescription: String?,
    @SerializedName("SeoKeywords")
    val seoKeywords: String?,
    @SerializedName("LeaguesIDs")
    val leaguesIDs: String?,
    @SerializedName("LeaguesTeamsID")
    val leaguesTeamsID: String?
) {
    // Holds one page of comments, with data as that page's CommentData items and the other four
    // fields as paging counters. Its JSON keys mix lower-case names with "PageSize", so each key
    // must match exactly.
    data class CommentsList(
        @SerializedName("page")
        val page: Int?,
        @SerializedName("pageCount")
        val pageCount: Int?,
        @SerializedName("dataCount")
        val dataCount: Int?,
        @SerializedName("PageSize")
        val pageSize: Int?,
        @SerializedName("data")
        val data: List<CommentData>?
    )
}
