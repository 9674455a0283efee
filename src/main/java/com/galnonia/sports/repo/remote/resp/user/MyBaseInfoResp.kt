/*
 * Holds a user's basic profile reply as Gson parses it, with one nullable field per JSON key.
 */
package com.galnonia.sports.repo.remote.resp.user

import com.google.gson.annotations.SerializedName

/**
 * It shares the UserName, Mobile and IsExpert keys with LoginResp, but it reads the avatar from
 * HeadFace instead of UserLogo.
 */
data class MyBaseInfoResp(
        //头像
        @SerializedName("HeadFace")
        val headFace: String?,
        //姓名
        @SerializedName("UserName")
        val userName: String?,
        //签名
        @SerializedName("Signature")
        val signature: String?,
        //专长
        @SerializedName("Specialty")
        val specialty: String?,
        //电话
        @SerializedName("Mobile")
        val mobile: String?,
        //邮箱
        @SerializedName("Email")
        val email: String?,
        //是否是专家
        @SerializedName("IsExpert")
        val isExpert: Boolean?
)
