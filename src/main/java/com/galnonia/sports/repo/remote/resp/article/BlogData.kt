/*
 * Holds one blog article parsed by Gson from the server's JSON, with each JSON key bound to its
 * property by SerializedName; BlogSearchResp carries a list of these.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName

/**
 * Every property except bID, isLike and likeNum is nullable, so an absent key reads as null. Those
 * three are primitives, so a missing key leaves 0 or false. Only isLike and likeNum are var, so
 * they can be changed after parsing.
 */
data class BlogData(
    @SerializedName("bID") val bID: Int, //文章id
    @SerializedName("ClassName") val cateName: String?,
    @SerializedName("APPID") val aPPID: Int?,
    @SerializedName("UID") val uID: Int?,
    @SerializedName("UserName") val userName: String?,
    @SerializedName("HeadFace") val avatar: String?,
    @SerializedName("btitle") val btitle: String?, //标题
    @SerializedName("bcontent") val bcontent: String?,
    @SerializedName("bCreateTime") val bCreateTime: String?, //创建时间
    @SerializedName("IsFeatured") val isFeatured: Boolean?,
    @SerializedName("IsTop") val isTop: Boolean?,
    @SerializedName("IsRecommend") val isRecommend: Boolean?,
    @SerializedName("IsLike") var isLike: Boolean = false,
    @SerializedName("LikeNum") var likeNum: Int = 0, //点赞数量
    @SerializedName("CommentsNumber") val commentsNumber: Int?, //评论数量
    @SerializedName("SharesNumber") val sharesNumber: Int?,
    @SerializedName("Tabs") val tabs: String?,
    @SerializedName("MainImgUrl") val mainImgUrl: String?,
    @SerializedName("ImagesList") val imagesList: List<String>?,
    @SerializedName("ImagesListStr") val imagesListStr: String?,
    @SerializedName("LeaguesIDs") val leaguesIDs: String?,
    @SerializedName("LeaguesName") val leaguesName: String?
)
