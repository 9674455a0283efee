/*
 * Declares the Retrofit endpoints for expert rankings, expert profiles, free and paid schemes, and
 * the signed-in user's own schemes and orders. Each method is a suspend call whose relative path
 * is resolved against the base URL of the Retrofit instance that builds the proxy, and every
 * result comes wrapped in BaseResp. Paged list calls share the pageIndex/pageSize pair, and
 * pageSize defaults to 10 so callers usually pass only the page. Write calls send a request object
 * as the body, encoded by the configured converter.
 */
package com.galnonia.sports.repo.remote.service

import com.galnonia.sports.repo.remote.req.expert.AddOrEditPlanReq
import com.galnonia.sports.repo.remote.req.expert.BanPlanReq
import com.galnonia.sports.repo.remote.req.expert.BecomeExpertReq
import com.galnonia.sports.repo.remote.req.expert.DeleteMyPlanReq
import com.galnonia.sports.repo.remote.req.expert.ExpertPlanPayReq
import com.galnonia.sports.repo.remote.resp.BaseResp
import com.galnonia.sports.repo.remote.resp.expert.ExpertAuthStateResp
import com.galnonia.sports.repo.remote.resp.expert.ExpertBlogListResp
import com.galnonia.sports.repo.remote.resp.expert.ExpertBlogResp
import com.galnonia.sports.repo.remote.resp.expert.ExpertHotListResp
import com.galnonia.sports.repo.remote.resp.expert.ExpertRankResp
import com.galnonia.sports.repo.remote.resp.expert.ExpertRecordResp
import com.galnonia.sports.repo.remote.resp.expert.ExpertSpecialResp
import com.galnonia.sports.repo.remote.resp.expert.GetPlanInfoResp
import com.galnonia.sports.repo.remote.resp.expert.MyPlanOrderResp
import com.galnonia.sports.repo.remote.resp.expert.MyPlanResp
import com.galnonia.sports.repo.remote.resp.expert.PlanDetailResp
import com.galnonia.sports.repo.remote.resp.expert.PlanPayResultResp
import com.galnonia.sports.repo.remote.resp.user.UserCommentListResp
import com.galnonia.sports.repo.remote.resp.user.UserInfoResp
import com.galnonia.sports.repo.remote.resp.user.UserTweetListResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ExpertService {

    /**
     * Month has a default but comes before the required index, so a caller that relies on month =
     * 3 must pass index by name: getRankList(sportType = 1, orderType = "a", index = 2) sends
     * month=3, pageIndex=2 and pageSize=10.
     */
    @GET("Experts/GetRank")
    suspend fun getRankList(@Query("sportType") sportType: Int,
                            @Query("orderType") orderType: String,
                            @Query("month") month: Int = 3,
                            @Query("pageIndex") index: Int,
                            @Query("pageSize") pageSize: Int = 10): BaseResp<ExpertRankResp>

    /**
     * This call has the same month default and the same need for a named index as getRankList, and
     * index is its only required argument.
     */
    @GET("Experts/GetPopularity")
    suspend fun getHotList(@Query("month") month: Int = 3,
                           @Query("pageIndex") index: Int,
                           @Query("pageSize") pageSize: Int = 10): BaseResp<ExpertHotListResp>

    /**
     * Records for a single expert, filtered by sport type, with uid sent under the key uId.
     */
    @GET("Experts/GetExpertRecord")
    suspend fun getExpertRecordList(@Query("uId") uid: Int,
                                    @Query("sportType") sportType: Int,
                                    @Query("pageIndex") index: Int,
                                    @Query("pageSize") pageSize: Int = 10): BaseResp<ExpertRecordResp>

    @GET("Experts/GetExpertComments")
    suspend fun getExpertReplayList(@Query("uId") uid: Int,
                                    @Query("pageIndex") index: Int,
                                    @Query("pageSize") pageSize: Int = 10): BaseResp<UserCommentListResp>

    @GET("Experts/GetExpertBlogArticle")
    suspend fun getExpertTweetList(@Query("uId") uid: Int,
                                   @Query("pageIndex") index: Int,
                                   @Query("pageSize") pageSize: Int = 10): BaseResp<UserTweetListResp>

    @GET("Experts/GetExpertInfo")
    suspend fun getExpertBaseInfo(@Query("uId") uid: Int): BaseResp<UserInfoResp>

    @GET("Experts/GetExpertsData")
    suspend fun getExpertBlogList(@Query("pageIndex") index: Int,
                                  @Query("pageSize") pageSize: Int = 10): BaseResp<ExpertBlogResp>

    /**
     * Unlike the other list calls, this endpoint takes PageIndex and PageSize with capital
     * letters, and it sends classId as 21 whenever the caller leaves it out.
     */
    @GET("Experts/GetSpecial")
    suspend fun getSpecialList(@Query("PageIndex") index: Int,
                               @Query("PageSize") pageSize: Int = 10,
                               @Query("classId") classId: Int = 21): BaseResp<ExpertSpecialResp>

    @GET("Experts/GetFreeSchemes")
    suspend fun getFreeList(@Query("pageIndex") index: Int,
                            @Query("pageSize") pageSize: Int = 10): BaseResp<ExpertBlogListResp>

          /**
           * Detail of one scheme, keyed by the capitalised SchemeId, paged with the usual
           * pageIndex/pageSize pair.
           */
          @GET("Experts/GetSchemeDetail")
    suspend fun getPlanDetail(@Query("SchemeId") schemeId : Int,
                 @Query("pageIndex") index: Int,
                 @Query("pageSize") pageSize: Int = 10) : BaseResp<PlanDetailResp>
          /**
           * The caller's map supplies every query parameter, one key=value pair per entry, so its
           * keys must match what the server expects and no defaults are added.
           */
          @GET("ExpertsSchemes/GetMySchemes")
    suspend fun getMyPlan(@QueryMap map: Map<String, String>) :BaseResp<MyPlanResp>

    /**
     * Uses the same map-driven query as getMyPlan, against the orders endpoint.
     */
    @GET("ExpertsSchemes/GetMyESOrders")
    suspend fun getMyPlanOrder(@QueryMap map: Map<String, String>) :BaseResp<MyPlanOrderResp>

    /**
     * Loads the editing data for one scheme by id, sent under the key id.
     */
    @GET("ExpertsSchemes/GetEditSchemeViewData")
    suspend fun getPlanInfo(@Query("id") planId: Int): BaseResp<GetPlanInfoResp>

    /**
     * The reply is only a Boolean, so the saved scheme has to be fetched again if the caller needs
     * it.
     */
    @POST("ExpertsSchemes/AEScheme")
    suspend fun addOrEditPlan(@Body addOrEditPlanReq: AddOrEditPlanReq): BaseResp<Boolean>
    /**
     * getExpertSate and getExpertAuthState target the same path and return the same type; this one
     * goes out as a POST with no body and the next as a GET, so the method a caller picks decides
     * which HTTP verb the server sees.
     */
    @POST("ExpertsSchemes/GetExpertAuditState")
    suspend fun getExpertSate():  BaseResp<ExpertAuthStateResp>

    @GET("ExpertsSchemes/GetExpertAuditState")
    suspend fun getExpertAuthState():  BaseResp<ExpertAuthStateResp>
    /**
     * deleteMyPlan and banPlan both post a request object and report the outcome only as
     * BaseResp<Boolean>.
     */
    @POST("ExpertsSchemes/DeleteMyScheme")
    suspend fun deleteMyPlan(@Body deleteMyPlanReq: DeleteMyPlanReq): BaseResp<Boolean>

    @POST("ExpertsSchemes/OffMyPurchasedScheme")
    suspend fun banPlan(@Body banPlanReq: BanPlanReq): BaseResp<Boolean>

    /**
     * Buying a scheme is the only write call here that returns a typed payload, PlanPayResultResp,
     * rather than a Boolean.
     */
    @POST("Experts/Payment")
    suspend fun buyPlan(@Body expertPlanPayReq : ExpertPlanPayReq): BaseResp<PlanPayResultResp>

    @POST("ExpertsSchemes/BecomeExperts")
    suspend fun becomeExpert(@Body becomeExpertReq: BecomeExpertReq): BaseResp<Boolean>
}
