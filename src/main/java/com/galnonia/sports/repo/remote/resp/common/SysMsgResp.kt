/*
 * Maps a paged JSON response into Kotlin objects through Gson's @SerializedName keys: the outer
 * class carries the paging counters, and the nested Data class describes one message entry in the
 * list.
 */
package com.galnonia.sports.repo.remote.resp.common

import com.google.gson.annotations.SerializedName

/**
 * Keys must match the JSON spellings exactly, including the capitalised PageSize beside the
 * lowercase page keys.
 */
data class SysMsgResp(
    @SerializedName("page") val page: Int?,
    @SerializedName("pageCount") val pageCount: Int?,
    @SerializedName("dataCount") val dataCount: Int?,
    @SerializedName("PageSize") val pageSize: Int?,
    @SerializedName("data") val data: List<Data>?
) {
    /**
     * Every field is nullable, so a key absent from the JSON stays null, and UploadFile and
     * UploadFileName, typed Any, accept any JSON shape.
     */
    data class Data(
        @SerializedName("ID") val iD: Int?,
        @SerializedName("UID") val uID: Int?,
        @SerializedName("UserName") val userName: String?,
        @SerializedName("HeadFace") val headFace: String?,
        @SerializedName("ToUID") val toUID: String?,
        @SerializedName("Title") val title: String?,
        @SerializedName("NoticeContent") val noticeContent: String?,
        @SerializedName("IsTop") val isTop: Boolean?,
        @SerializedName("UploadFile") val uploadFile: Any?,
        @SerializedName("UploadFileName") val uploadFileName: Any?,
        @SerializedName("CreateTime") val createTime: String?
    )
}
