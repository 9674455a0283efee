/*
 * One sport type from the JSON; both id and name may be null.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

data class SportsTypeRespItem(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?
)
