/*
 * Asks for one page of plans filtered by state, with pageIndex required and pageSize defaulting to
 * 10.
 */
package com.galnonia.sports.repo.remote.req.expert

import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.req.BaseReq

data class GetMyPlanReq(
    @SerializedName("state")
    val state: Int,
    @SerializedName("pageIndex")
    val pageIndex: Int,
    @SerializedName("pageSize")
    val pageSize: Int = 10,
) : BaseReq()
