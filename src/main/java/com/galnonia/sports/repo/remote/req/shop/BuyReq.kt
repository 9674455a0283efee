/*
 * Purchase request that carries only a nullable goods ID and does not extend BaseReq.
 */
package com.galnonia.sports.repo.remote.req.shop

import com.google.gson.annotations.SerializedName

data class BuyReq(
    @SerializedName("goodsID")
    val goodsID: Int?,
)
