/*
 * Gson target for one page of a list reply: paging counters plus a list of SportsListRespItem
 * rows, each nullable when its key is absent.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

data class SportsListResp(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("dataCount")
    val dataCount: Int?,
    @SerializedName("PageSize")
    val pageSize: Int?,
    @SerializedName("data")
    val data: List<SportsListRespItem>?
)
