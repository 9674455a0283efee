/*
 * Adds a single collection entry, identified by an object ID and a type, both of which must be
 * non-null Ints.
 */
package com.galnonia.sports.repo.remote.req.user

import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.req.BaseReq

data class CollectionReq(
    @SerializedName("collectionObjID")
    val collectionObjID: Int,
    @SerializedName("collectionType")
    val collectionType: Int,
) : BaseReq()
