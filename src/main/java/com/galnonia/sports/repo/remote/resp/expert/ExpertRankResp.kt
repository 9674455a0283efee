package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName

/**
 * @ClassName ExpertRankResp
 * @Description 达人水平响应结构
 */
data class ExpertRankResp (
    @SerializedName("page")     val page: Int?,
    @SerializedName("pageCount") val pageCount: Int?,
    @SerializedName("dataCount") val dataCount: Int?,
    @SerializedName("PageSize") val pageSize:Int?,
    @SerializedName("data") val data:List<ExpertSimpleInfo>?
)
