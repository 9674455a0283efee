/*
 * Because objId is a list, one request can cancel several collected objects of a single
 * collectionType.
 */
package com.galnonia.sports.repo.remote.req.user

import com.google.gson.annotations.SerializedName

data class CancelCollectionReq(
    @SerializedName("objId")
    val objId: List<Int>?,
    @SerializedName("collectionType")
    val collectionType: Int?,
)
