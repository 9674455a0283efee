/*
 * Request body for a paged plan-order query filtered by state; when pageSize is omitted,
 * GetPlanOrderReq(1, 2) asks for page 2 with 10 items.
 */
package com.galnonia.sports.repo.remote.req.expert

import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.req.BaseReq

data class GetPlanOrderReq(
    @SerializedName("state")
    val state: Int,
    @SerializedName("pageIndex")
    val pageIndex: Int,
    @SerializedName("pageSize")
    val pageSize: Int = 10,
) : BaseReq()
