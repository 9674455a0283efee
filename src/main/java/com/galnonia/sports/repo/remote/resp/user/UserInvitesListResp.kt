/*
 * Gson model of one page of invites, with the paging counts next to the list. Its "PageSize" key
 * is capitalised while the other paging keys are not. Every field is nullable.
 */
package com.galnonia.sports.repo.remote.resp.user

import com.google.gson.annotations.SerializedName

data class UserInvitesListResp(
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
     * One entry's avatar, name, mobile and creation time, all kept as raw strings.
     */
    data class Data(
        @SerializedName("HeadFace")
        val headFace: String?,
        @SerializedName("UserName")
        val userName: String?,
        @SerializedName("Mobile")
        val mobile: String?,
        @SerializedName("CreateTime")
        val createTime: String?
    )
}
