/*
 * Carries a user's home page data parsed by Gson from capitalized JSON keys: identity, two money
 * balances, follow and fan counts, advertisement entries, a sharing code, and Android version and
 * menu flags.
 */
package com.galnonia.sports.repo.remote.resp.user

import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.resp.common.AdData

/**
 * balance and moneyBalance are var, so they can be updated in place after parsing. Every other
 * field stays read-only.
 */
data class UserHomePageResp(
    @SerializedName("UID")
    val uid: Int?,
    @SerializedName("UserName")
    val userName: String?,
    @SerializedName("AddedTime")
    val addedTime: Int = 0,
    @SerializedName("HeadFace")
    val headFace: String?,
    @SerializedName("Balance")
    var balance: Double =0.0,     //奖金
    @SerializedName("MoneyBalance")
    var moneyBalance: Double = 0.0, //充值余额
    @SerializedName("FollowCount")
    val followCount: Int = 0,
    @SerializedName("FansCount")
    val fansCount: Int = 0,
    @SerializedName("AdvertisementList")
    val advertisementList: List<AdData>?,
    @SerializedName("SharingCode")
    val sharingCode: String?,
    @SerializedName("VersionAndroid")
    val versionAndroid: String?,
    @SerializedName("IsHideMenuAndroid")
    val isHideMenuAndroid: Boolean = true
)
