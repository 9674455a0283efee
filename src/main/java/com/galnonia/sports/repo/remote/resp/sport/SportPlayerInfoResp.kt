package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

/**
 * 运动员详细信息
 * @param pUID Int? 运动员id
 * @param age Int? 年龄
 * @param userType Int? 运动员类型
 * @param chineseName String? 名字
 * @param englishName String? 英文名字
 * @param headPortrait String? 头像
 * @param birthday String? 出生日期
 * @param country String? 国籍
 * @param address String? 故乡
 * @param professional String? 专业
 * @param statureHeight String? 身高
 * @param speciality String? 特长
 * @param leaguesID Int? 联赛id
 * @param leagueName String? 联赛名字
 * @param leaguesTeamsID Int? 球队id
 * @param leaguesTeamName String? 球队名字
 * @param sportsTypeID Int? 运动类型ID
 * @param sportsTypeName String? 运动类型名字
 * @param isShow Boolean? 是否展示
 * @param isDeleted Boolean? 是否删除
 * @param createTime String? 创建时间
 * @param state Int? 状态
 * @param jerseyNumber String? 球衣号码
 * @param userInfo String? 介绍
 * @param userWorth String? 市值
 * @param otherID Int? 拓展ID
 * @param userWeight String? 体重
 * @param contractDeadline String? 合同期限
 * @param draftRanking String? 选秀排名
 * @param entryTime String? 入选时间
 * @param salary String? 薪水
 * @param graduateSchool String? 毕业学校
 * @param stateText String? 状态文本
 * @param honorList List<HonorData>? 成就\荣誉列表
 * @param transferLog List<TransferLog>? 转会记录
 */
data class SportPlayerInfoResp(
    @field:SerializedName("TransferLog")
    val transferLog: List<TransferLog>?,
    @field:SerializedName("HonorList")
    val honorList: List<HonorData>?,
    @field:SerializedName("StateText")
    val stateText: String?,
    @field:SerializedName("PUID")
    val pUID: Int?,
    @field:SerializedName("Age")
    val age: Int?,
    @field:SerializedName("UserType")
    val userType: Int?,
    @field:SerializedName("ChineseName")
    val chineseName: String?,
    @field:SerializedName("EnglishName")
    val englishName: String?,
    @field:SerializedName("HeadPortrait")
    val headPortrait: String?,
    @field:SerializedName("Birthday")
    val birthday: String?,
    @field:SerializedName("Country")
    val country: String?,
    @field:SerializedName("Address")
    val address: String?,
    @field:SerializedName("Professional")
    val professional: String?,
    @field:SerializedName("StatureHeight")
    val statureHeight: String?,
    @field:SerializedName("Speciality")
    val speciality: String?,
    @field:SerializedName("LeaguesID")
    val leaguesID: Int?,
    @field:SerializedName("LeagueName")
    val leagueName: String?,
    @field:SerializedName("LeaguesTeamsID")
    val leaguesTeamsID: Int?,
    @field:SerializedName("LeaguesTeamName")
    val leaguesTeamName: String?,
    @field:SerializedName("SportsTypeID")
    val sportsTypeID: Int?,
    @field:SerializedName("SportsTypeName")
    val sportsTypeName: String?,
    @field:SerializedName("IsShow")
    val isShow: Boolean?,
    @field:SerializedName("IsDeleted")
    val isDeleted: Boolean?,
    @field:SerializedName("CreateTime")
    val createTime: String?,
    @field:SerializedName("State")
    val state: Int?,
    @field:SerializedName("JerseyNumber")
    val jerseyNumber: String?,
    @field:SerializedName("UserInfo")
    val userInfo: String?,
    @field:SerializedName("UserWorth")
    val userWorth: String?,
    @field:SerializedName("OtherID")
    val otherID: Int?,
    @field:SerializedName("UserWeight")
    val userWeight: String?,
    @field:SerializedName("ContractDeadline")
    val contractDeadline: String?,
    @field:SerializedName("DraftRanking")
    val draftRanking: String?,
    @field:SerializedName("EntryTime")
    val entryTime: String?,
    @field:SerializedName("Salary")
    val salary: String?,
    @field:SerializedName("GraduateSchool")
    val graduateSchool: String?
) {
    /**
     * @param year String? 时间
     * @param fromTeamName String? 来源
     * @param inTeamName String? 方向
     */
    data class TransferLog(
        @field:SerializedName("Year")
        val year: String?,
        @field:SerializedName("FromTeamName")
        val fromTeamName: String?,
        @field:SerializedName("InTeamName")
        val inTeamName: String?
    )
}
