/*
 * Like request body: target id objID with type code lType.
 */
package com.galnonia.sports.repo.remote.req.article

import com.google.gson.annotations.SerializedName

data class LikeReq(
    @SerializedName("objID")
    val objID: Int?,
    @SerializedName("lType")
    val lType: Int?
)
