/*
 * Holds one community class entry that Gson reads from JSON, with each property filled from the
 * key named in its SerializedName annotation.
 */
package com.galnonia.sports.repo.remote.resp.home

import com.google.gson.annotations.SerializedName

data class CommunityClassListRespItem(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String,
    @SerializedName("blogArticleClassId")
    val blogArticleClassId: Int,
    @SerializedName("blogArticleClassPath")
    val blogArticleClassPath: String,
    @SerializedName("sort")
    val sort: Int = 0,
    @SerializedName("IconPath")
    val icon: String? = ""
)
