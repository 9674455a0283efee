/*
 * Holds one article parsed by Gson; each @SerializedName fixes the JSON key, so Kotlin properties
 * can be renamed without changing parsing.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName

/**
 * readHit reads the ReadCount key; nullable properties may be null when their key is missing or
 * null.
 */
data class ArticleData(
    @SerializedName("id")
    val id: Int,          //标识

    @SerializedName("Title")
    val title: String?,   //标题

    @SerializedName("SubTitle")
    val subTitle: String?, //副标题

    @SerializedName("IsTop")
    val isTop: Boolean?,    //是否置顶

    @SerializedName("MainImgUrl")
    val mainImgUrl: String?, //封面图片

    @SerializedName("ImagesList")
    val imagesList: List<String>?,      //封面图片列表

    @SerializedName("LeaguesIDs")
    val leaguesIDs: String?,     //联赛ID

    @SerializedName("LeagueName")
    val leagueName: String?,    //联赛名字

    @SerializedName("CommentsNumber")
    val commentsNumber: Int,       //评论数量

    @SerializedName("ReadCount")
    val readHit: Int,         //阅读量

    @SerializedName("CreateTime")
    val createTime: String?    //创建时间
)
