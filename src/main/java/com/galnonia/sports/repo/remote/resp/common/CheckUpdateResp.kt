/*
 * Gson model of an update-check reply: version name and code, tip text and download URL, all
 * nullable.
 */
package com.galnonia.sports.repo.remote.resp.common

import com.google.gson.annotations.SerializedName

data class CheckUpdateResp(
    @SerializedName("Version")
    val version: String?,
    @SerializedName("VersionCode")
    val versionCode: Int?,
    @SerializedName("VersionUpdateTip")
    val versionUpdateTip: String?,
    @SerializedName("AppDownUrl")
    val appDownUrl: String?,
)
