/*
 * Holds the detail response for one blog article as Gson reads it: the article's own fields, its
 * image list, related articles as BlogData, the viewer's follow, collection and like flags, and a
 * page of comments nested in CommentsList. Gson fills each property from the JSON key in its
 * SerializedName annotation, so those keys, not the Kotlin names, must match the payload.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName

/**
 * Not every parameter has a default, so the class has no no-argument constructor and Gson creates
 * it without running the constructor; a missing key then leaves the non-null isFollow,
 * isCollection, isLike, uID and commentsNumber at false or 0, and every nullable field at null.
 */
data class BlogDetailData(
    @SerializedName("ImagesList")
    val imagesList: List<String>?,
    @SerializedName("CommentsList")
    val commentsList: CommentsList?,
    @SerializedName("ArticleRelevant")
    val articleRelevant: List<BlogData>?,

    @SerializedName("HeadFace")
    val headFace: String?,
    @SerializedName("IsFollow")
    val isFollow: Boolean,
    @SerializedName("IsCollection")
    val isCollection: Boolean,
    @SerializedName("IsLike")
    val isLike: Boolean = false,

    @SerializedName("bID")
    val bID: Int?,       // 博客文章ID
    @SerializedName("APPID")
    val aPPID: Int?,      // 应用ID
    @SerializedName("UID")
    val uID: Int,   // userId
    @SerializedName("UserName")
    val userName: String?,
    @SerializedName("btitle")
    val btitle: String?,        // 标题
    @SerializedName("bsubmitter")
    val bsubmitter: Any?,   // 提交人
    @SerializedName("BlogArticleClassID")
    val blogArticleClassID: Int?,       // 文章分类ID
    @SerializedName("BlogArticleClassName")
    val blogArticleClassName: String?,  // 文章分类名称
    @SerializedName("BlogArticleClassPath")
    val blogArticleClassPath: String?,  // 文章分类路径
    @SerializedName("bcategory")
    val bcategory: Any?,        // 分类
    @SerializedName("bcontent")
    val bcontent: String?,      // 内容
    @SerializedName("btraffic")
    val btraffic: Int?,         // 浏览量-文章的阅读量
    @SerializedName("bUpdateTime")
    val bUpdateTime: String?,   // 更新时间
    @SerializedName("bCreateTime")
    val bCreateTime: String?,   // 创建时间
    @SerializedName("bRemark")
    val bRemark: String?,       // 备注
    @SerializedName("IsDeleted")
    val isDeleted: Boolean?,    // 是否删除
    @SerializedName("IsFeatured")
    val isFeatured: Boolean?,   // 是否精选
    @SerializedName("IsTop")
    val isTop: Boolean?,        // 是否置顶
    @SerializedName("IsRecommend")
    val isRecommend: Boolean?,  // 是否推荐
    @SerializedName("LikeNum")
    val likeNum: Int?,          // 点赞数量
    @SerializedName("CommentsNumber")
    val commentsNumber: Int = 0,
    @SerializedName("SharesNumber")
    val sharesNumber: Int?,     // 分享数量
    @SerializedName("Tabs")
    val tabs: String?,          // 标签
    @SerializedName("MainImgUrl")
    val mainImgUrl: String?,    // 文章图片
    @SerializedName("ReadCount")
    val readCount: Int?,        // 文章的阅读量
    @SerializedName("SeoDescription")
    val seoDescription: String?,// 网站描述(SEO)
    @SerializedName("SeoKeywords")
    val seoKeywords: String?,   // 网站关键词(SEO)
    @SerializedName("LeaguesIDs")
    val leaguesIDs: String?,    // 赛事ID
    @SerializedName("LeaguesTeamsID")
    val leaguesTeamsID: String? // 赛事队伍ID
) {
    // One page of comments with its paging counters. Gson matches keys case-sensitively, so the
    // lowercase page, pageCount, dataCount and data keys and the capitalised PageSize key must be
    // spelled exactly as the payload sends them; each may be null.
    data class CommentsList(
        @SerializedName("page")
        val page: Int?,       // 当前页码
        @SerializedName("pageCount")
        val pageCount: Int?,  // 总页数
        @SerializedName("dataCount")
        val dataCount: Int?,  // 总数据量
        @SerializedName("PageSize")
        val pageSize: Int?,   // 一页的数据量
        @SerializedName("data")
        val data: List<CommentData>?
    )
}
