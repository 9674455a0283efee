/*
 * Holds one Gson-parsed page of sport search results: paging counts plus items reusing
 * SportScoreListResp.Data, all of them nullable.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

data class SportSearchResp(

	@SerializedName("page")
	val page: Int?,

	@SerializedName("pageCount")
	val pageCount: Int?,

	@SerializedName("dataCount")
	val dataCount: Int?,

	@SerializedName("PageSize")
	val pageSize: Int?,

	@SerializedName("data")
	val data: List<SportScoreListResp.Data?>?
)
