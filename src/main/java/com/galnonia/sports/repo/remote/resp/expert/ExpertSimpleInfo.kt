/*
 * Gson-bound summary of an expert, with JSON keys mapped through SerializedName.
 */
package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName

/**
 * subDesc is read from the JSON key "Text", and description uses a lowercase key.
 */
data class ExpertSimpleInfo(
    @SerializedName("UID")
    val uID: Int = 0,

    @SerializedName("HeadFace")
    val headFace: String?,

    @SerializedName("RealName")
    val realName: String?,

    @SerializedName("Specialty")
    val specialty: Any?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("Text")
    val subDesc: String = "",
)
