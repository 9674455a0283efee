/*
 * Token-pair login body; with no @SerializedName, the JSON keys follow the property names.
 */
package com.galnonia.sports.repo.remote.req.user

import com.galnonia.sports.repo.remote.req.BaseReq

data class FastLoginReq(
    val token: String,
    val accessToken: String,
): BaseReq()
