/*
 * Carries one message's target type, target, sender and content, which Gson writes under the
 * lower-case keys shown.
 */
package com.galnonia.sports.repo.remote.resp.common

import com.google.gson.annotations.SerializedName

data class JMessageBackupReq(
    @SerializedName("targetType")
    val targetType: String?,
    @SerializedName("target")
    val target: String?,
    @SerializedName("sender")
    val sender: String?,
    @SerializedName("content")
    val content: String?,
)
