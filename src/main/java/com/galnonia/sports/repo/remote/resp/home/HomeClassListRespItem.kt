/*
 * Holds one home class entry that Gson reads from JSON, plus a mutable channelType that no JSON
 * key names here.
 */
package com.galnonia.sports.repo.remote.resp.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galnonia.sports.ui.main.channel.ChannelType

data class HomeClassListRespItem(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String,
    @SerializedName("articleClassId")
    val articleClassId: Int = 0,
    @SerializedName("sort")
    val sort: Int = 0,
    @SerializedName("MainImgUrl")
    val icon: String? = "",
    @SerializedName("IconPath")
    val iconPath: String? = "",
    @SerializedName("blogArticleClassId")
    val blogArticleClassId: Int = 0,
    @SerializedName("blogArticleClassPath")
    val blogArticleClassPath: String = "",
    @Expose
    var channelType: ChannelType
)
