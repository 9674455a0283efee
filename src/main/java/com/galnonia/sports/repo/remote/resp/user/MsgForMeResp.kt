/*
 * Holds one page of a paged list reply as Gson parses it. The page, pageCount, dataCount and
 * PageSize fields describe the paging, and data carries that page's entries as Data items.
 */
package com.galnonia.sports.repo.remote.resp.user

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys mix their casing, so "PageSize" is capitalized while the other paging keys are
 * not.
 */
data class MsgForMeResp(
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
     * Each entry pairs a user (UID, UserName, HeadFace) with an article's title and main image and
     * the comment text, with CreateTime kept as an unparsed String.
     */
    data class Data(
            @SerializedName("UID")
            val uID: Int?,
            @SerializedName("UserName")
            val userName: String?,
            @SerializedName("HeadFace")
            val headFace: String?,
            @SerializedName("CreateTime")
            val createTime: String?,
            @SerializedName("ArticleTitle")
            val articleTitle: String?,
            @SerializedName("CommentsContent")
            val commentsContent: String?,
            @SerializedName("MainImgUrl")
            val mainImgUrl: String?,
            @SerializedName("type")
            val type: Int?
    )
}
