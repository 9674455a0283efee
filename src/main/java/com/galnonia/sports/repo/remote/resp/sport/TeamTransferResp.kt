/*
 * One page of transfer records with its paging counts. The page-size key is capitalized, unlike
 * its neighbours, so it must match the JSON exactly.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

data class TeamTransferResp(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("dataCount")
    val dataCount: Int?,
    @SerializedName("PageSize")
    val pageSize: Int?,
    @SerializedName("data")
    val data:List<TeamTransferData>?
)
