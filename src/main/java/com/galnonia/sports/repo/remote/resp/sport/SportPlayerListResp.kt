package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

/**
 *
 * @param page 页序号
 * @param pageCount 总页数
 * @param dataCount 数据总条数
 * @param pageSize 每页条数
 */
data class SportPlayerListResp(

    @field:SerializedName("page") val page: Int?,

    @field:SerializedName("pageCount") val pageCount: Int?,

    @field:SerializedName("dataCount") val dataCount: Int?,

    @field:SerializedName("PageSize") val pageSize: Int?,

    @field:SerializedName("data") val data: List<Data>?
) {

    /**
     *
     * @param rankType 榜单类型
     * @param score 数据
     */
    data class Data(

        @field:SerializedName("RankType") val rankType: String?,

        @field:SerializedName("PlayerId") val playerId: Int?,

        @field:SerializedName("PlayerName") val playerName: String?,

        @field:SerializedName("PlayerEnglishName") val playerEnglishName: String?,

        @field:SerializedName("PlayerHeadFace") val playerHeadFace: String?,

        @field:SerializedName("PlayerTeamId") val playerTeamId: Int?,

        @field:SerializedName("PlayerTeamName") val playerTeamName: String?,

        @field:SerializedName("Score") val score: Double?
    )
}
