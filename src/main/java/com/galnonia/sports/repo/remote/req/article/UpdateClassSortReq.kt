/*
 * Request body setting a class's sort value; sort stays mutable.
 */
package com.galnonia.sports.repo.remote.req.article

import com.google.gson.annotations.SerializedName

data class UpdateClassSortReq(
    @SerializedName("classID")
    val classID: Int?,
    @SerializedName("sort")
    var sort: Int?
)
