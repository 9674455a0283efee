/*
 * Holds one page of a user follow list parsed by Gson from JSON. The paging counts sit on the
 * outer object, and each listed user is a nested Data entry.
 */
package com.galnonia.sports.repo.remote.resp.user

import com.google.gson.annotations.SerializedName

/**
 * Gson matches key names exactly, so "PageSize" has to arrive capitalized while the other paging
 * keys are lowercase.
 */
data class UserFollowListResp(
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
     * isFollowed has no SerializedName, so it is matched by its own field name. Being var, it can
     * be changed after parsing.
     */
    data class Data(
        @SerializedName("UID")
        val uid: Int = -1,
        @SerializedName("HeadFace")
        val headFace: String?,
        @SerializedName("UserName")
        val userName: String?,
        @SerializedName("Signature")
        val signature: String?,
        @SerializedName("UserFollowType")
        val userFollowType: Int? = 0,
        @SerializedName("SportTypeID")
        val sportTypeID: Int? = 0,
        @SerializedName("IsExpert")
        val isExpert: Boolean?,
        var isFollowed:Boolean = false
    )
}
