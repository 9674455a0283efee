/*
 * Holds one guest account record mapped by Gson from JSON, including user name, nickname, password
 * and creation and update times.
 */
package com.galnonia.sports.repo.remote.resp.common

import com.google.gson.annotations.SerializedName

/**
 * Because updateTime is typed Any?, Gson fills it with whatever JSON shape arrives.
 */
data class JGuestResp(
    @SerializedName("ID")
    val iD: Int?,
    @SerializedName("JUserName")
    val jUserName: String?,
    @SerializedName("JUserNickName")
    val jUserNickName: String?,
    @SerializedName("JUserPassword")
    val jUserPassword: String?,
    @SerializedName("CreateTime")
    val createTime: String?,
    @SerializedName("UpdateTime")
    val updateTime: Any?
)
