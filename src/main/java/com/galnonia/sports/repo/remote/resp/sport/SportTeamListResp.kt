/*
 * Describes a Gson-parsed page of team rankings: paging counts plus rows holding rank type, team
 * names, logo and a Double score.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

data class SportTeamListResp(

	@SerializedName("page")
	val page: Int?,

	@SerializedName("pageCount")
	val pageCount: Int?,

	@SerializedName("dataCount")
	val dataCount: Int?,

	@SerializedName("PageSize")
	val pageSize: Int?,

	@SerializedName("data")
	val data: List<Data>?
){
	/**
	 * teamId is the only non-null field, so a row without TeamId reads as 0 rather than null.
	 */
	data class Data(

		@SerializedName("RankType")
		val rankType: String?,

		@SerializedName("TeamId")
		val teamId: Int = 0,

		@SerializedName("TeamName")
		val teamName: String?,

		@SerializedName("TeamEnglishName")
		val teamEnglishName: String?,

		@SerializedName("TeamLogo")
		val teamLogo: String?,

		@SerializedName("Score")
		val score: Double?

	)
}
