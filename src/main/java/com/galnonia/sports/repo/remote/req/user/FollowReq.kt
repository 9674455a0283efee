/*
 * Follow request that names its target by type and ID, both of which are required non-null Ints.
 */
package com.galnonia.sports.repo.remote.req.user

import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.req.BaseReq

data class FollowReq(
    @SerializedName("followType")
    val followType: Int,
    @SerializedName("followObjID")
    val followObjID: Int,
) : BaseReq()
