/*
 * Gathers Retrofit endpoints for shared app features, such as update checks, notices, SMS codes,
 * gifts, daily tasks, uploads, and IM registration and backup. Each method suspends and returns a
 * BaseResp, so callers run them in a coroutine and check the wrapper. Most paths are relative to
 * the base URL.
 */
package com.galnonia.sports.repo.remote.service

import com.galnonia.sports.repo.remote.req.user.SubmitTaskReq
import com.galnonia.sports.repo.remote.resp.BaseResp
import com.galnonia.sports.repo.remote.resp.common.CheckUpdateResp
import com.galnonia.sports.repo.remote.resp.common.GetQAResp
import com.galnonia.sports.repo.remote.resp.common.GiftResp
import com.galnonia.sports.repo.remote.resp.common.HotSportMatchResp
import com.galnonia.sports.repo.remote.resp.common.JGuestResp
import com.galnonia.sports.repo.remote.resp.common.JMessageBackupReq
import com.galnonia.sports.repo.remote.resp.common.JoinGroupResp
import com.galnonia.sports.repo.remote.resp.common.SubmitTaskResp
import com.galnonia.sports.repo.remote.resp.common.SysMsgResp
import com.galnonia.sports.repo.remote.resp.expert.ExpertSpecialResp

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface CommonService {

	/**
	 * The leading slash makes Retrofit resolve this path from the host root and discard any path
	 * in the base URL, unlike the relative paths below.
	 */
	@GET("/api/App/APPS/GetAppInfo")
	suspend fun checkUpdate(): BaseResp<CheckUpdateResp>

	@GET("HomePage/GetCommonProblem")
	suspend fun getQA(): BaseResp<GetQAResp>

	@GET("HomePage/GetSysNotice")
	suspend fun getSysNotice(@Query("pageIndex") index: Int, @Query("pageSize") pageSize: Int = 10): BaseResp<SysMsgResp>

	@GET("HomePage/ContactUs")
	suspend fun getGroupList(): BaseResp<JoinGroupResp>

	/**
	 * Reads from the Experts path, with classId set to 22 unless the caller overrides it.
	 */
	@GET("Experts/GetSpecial")
	suspend fun getActiveList(@Query("PageIndex") index: Int, @Query("PageSize") pageSize: Int = 10, @Query("classId") classId: Int = 22): BaseResp<ExpertSpecialResp>

	@GET("Home/GetHotSportsEvent")
	suspend fun getHotSportMatch(
		@Query("pageIndex") index: Int = 1,
		@Query("pageSize") pageSize: Int = 3
	): BaseResp<HotSportMatchResp>

	@POST("IM/ImRegisteredGuestUsers")
	suspend fun registerGuestJIM(): BaseResp<JGuestResp>

	/**
	 * The signature, timestamp and secretId values travel as HTTP headers, while the phone number
	 * goes in the query string; the caller must supply all three header values.
	 */
	@GET("Sms/SendCode")
	suspend fun sendSms(
		@Header("signature") signature: String,
		@Header("timestamp") timestamp: String,
		@Header("secretId") secretId: String,
		@Query("phoneNumber") mobile: String
	): BaseResp<Boolean>

	@GET("RedPack/Info")
	suspend fun getGiftInfo(): BaseResp<GiftResp>

	@POST("RedPack/Receive")
	suspend fun receiveGift(): BaseResp<Boolean>


	@POST("DailyTasks/SubmitTasks")
	suspend fun submitTask(@Body req: SubmitTaskReq): BaseResp<SubmitTaskResp>

	/**
	 * The whole MultipartBody is the request body, so the caller assembles the parts; the response
	 * payload is a String.
	 */
	@POST("Img/AppUploadImage")
	suspend fun uploadFile(@Body file: MultipartBody): BaseResp<String>

	@POST("IM/SendTextMessage")
	suspend fun backupImTxtMessage(@Body req: JMessageBackupReq): BaseResp<Boolean>


}
