/*
 * Wraps a nullable plan id for deletion, sent as "id", extending BaseReq.
 */
package com.galnonia.sports.repo.remote.req.expert

import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.req.BaseReq

data class DeleteMyPlanReq(
    @SerializedName("id")
    val id: Int?,
) : BaseReq()
