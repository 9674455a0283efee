/*
 * Describes a user's profile parsed by Gson: name, signature, avatar, follow and fan counts, and
 * an isFollow flag.
 */
package com.galnonia.sports.repo.remote.resp.user

import com.google.gson.annotations.SerializedName

/**
 * Every field is val, so a changed follow state needs a copy of the object.
 */
data class UserInfoResp(
    @SerializedName("UID")
    val uID: Int?,
    @SerializedName("UserName")
    val userName: String = "",
    @SerializedName("Signature")
    val signature: String = "",
    @SerializedName("HeadFace")
    val headFace: String?,
    @SerializedName("FollowCount")
    val followCount: Int = 0,
    @SerializedName("FansCount")
    val fansCount: Int = 0,
    @SerializedName("IsFollow")
    val isFollow: Boolean = false
)
