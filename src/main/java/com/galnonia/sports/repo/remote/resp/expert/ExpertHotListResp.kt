package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName

/**
 * @ClassName ExpertHotListResp
 * @Description 热门达人列表
 */
data class ExpertHotListResp (
    @SerializedName("PopularityList") val popularityList: List<ExpertSimpleInfo>?,
    @SerializedName("PopularitySchemesList")  val popularitySchemesList: ExpertBlogListResp?
)
