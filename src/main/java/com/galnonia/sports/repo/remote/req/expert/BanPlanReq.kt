/*
 * Carries one nullable plan id to ban, which Gson sends as "id".
 */
package com.galnonia.sports.repo.remote.req.expert

import com.google.gson.annotations.SerializedName

data class BanPlanReq(
    @SerializedName("id")
    val id: Int?,
)
