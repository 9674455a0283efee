/*
 * Describes one advertisement entry that Gson parses from PascalCase JSON keys: ids, title, image
 * and target URLs, and jump and channel fields.
 */
package com.galnonia.sports.repo.remote.resp.common

import com.google.gson.annotations.SerializedName

/**
 * adType is Any?, so it holds whatever JSON type arrives; the defaults of -1 and null apply only
 * to Kotlin constructor calls that omit those arguments.
 */
data class AdData(
    @SerializedName("Id")
    val id: Int?,
    @SerializedName("APPID")
    val aPPID: Int?,
    @SerializedName("AdvertisementChannelsID")
    val advertisementChannelsID: Int?,
    @SerializedName("Title")
    val title: String?,
    @SerializedName("ImgUrl")
    val imgUrl: String?,
    @SerializedName("Url")
    val url: String?,
    @SerializedName("AdType")
    val adType: Any?,
    @SerializedName("JumpType")
    val jumpType: String?,
    @SerializedName("APPChannels")
    val aPPChannels: String?,
    @SerializedName("APPChannelsDetailID")
    val aPPChannelsDetailID: Int = -1,
    @SerializedName("AndroidMarketPackageName")
    val androidMarketPackageName: String? = null,
)
