/*
 * Declares the Retrofit endpoints for account and user-profile operations: login variants, token
 * refresh, password reset, profile reads and edits, paged lists (follows, collections, posts,
 * comments, messages, feedback, invites), check-in, balance, wallet log and purchased plans. Every
 * method except refreshToken is a suspend function that returns the decoded BaseResp envelope
 * directly. refreshToken instead returns a Call, which the caller must execute or enqueue itself,
 * so it can run outside a coroutine. Paged endpoints send pageIndex, and pageSize defaults to 10
 * when omitted. All paths are relative and resolve against the base URL of the Retrofit instance
 * that creates this interface.
 */
package com.galnonia.sports.repo.remote.service

import com.galnonia.sports.repo.remote.req.expert.DeletePaidPlanReq
import com.galnonia.sports.repo.remote.req.user.CancelCollectionReq
import com.galnonia.sports.repo.remote.req.user.FastLoginReq
import com.galnonia.sports.repo.remote.req.user.FeedbackReq
import com.galnonia.sports.repo.remote.req.user.FollowReq
import com.galnonia.sports.repo.remote.req.user.LoginReq
import com.galnonia.sports.repo.remote.req.user.ModifyMobileReq
import com.galnonia.sports.repo.remote.req.user.RefreshTokenReq
import com.galnonia.sports.repo.remote.req.user.ResetPasswordReq
import com.galnonia.sports.repo.remote.req.user.SmsLoginReq
import com.galnonia.sports.repo.remote.req.user.UpdateBaseInfoReq
import com.galnonia.sports.repo.remote.resp.BaseResp
import com.galnonia.sports.repo.remote.resp.home.SignLogResp
import com.galnonia.sports.repo.remote.resp.user.FeedbackRecordResp
import com.galnonia.sports.repo.remote.resp.user.GetPaidPlanResp
import com.galnonia.sports.repo.remote.resp.user.InviteResp
import com.galnonia.sports.repo.remote.resp.user.LoginResp
import com.galnonia.sports.repo.remote.resp.user.MsgForMeResp
import com.galnonia.sports.repo.remote.resp.user.MyBaseInfoResp
import com.galnonia.sports.repo.remote.resp.user.UserCollectionListResp
import com.galnonia.sports.repo.remote.resp.user.UserCommentListResp
import com.galnonia.sports.repo.remote.resp.user.UserFollowListResp
import com.galnonia.sports.repo.remote.resp.user.UserHomePageResp
import com.galnonia.sports.repo.remote.resp.user.UserInfoResp
import com.galnonia.sports.repo.remote.resp.user.UserInvitesListResp
import com.galnonia.sports.repo.remote.resp.user.UserTweetListResp
import com.galnonia.sports.repo.remote.resp.user.WalletLogResp

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Query keys are sent exactly as written and need not match the Kotlin parameter names.
 * getUserFollowList and getRecommendFollowList send followType under the key followTitle.
 * deleteTweet sends trendsId as id. User lookups send uId. In getWalletLog only pageSize has a
 * default, so curId, time and type must always be passed. getPaidPlan forwards every entry of its
 * map as a query parameter, so callers build that query themselves. follow and cancelFollow decode
 * their payload as Any rather than a typed model. The two ChangePhoneNumber steps take the same
 * ModifyMobileReq body.
 */
interface UserService {

    /**
     * 登录
     */
    @POST("Login/login")
    suspend fun login(@Body req: LoginReq): BaseResp<LoginResp>

    /**
     * 验证码登录
     */
    @POST("Login/LoginBySmsCode")
    suspend fun smsLogin(@Body req: SmsLoginReq): BaseResp<LoginResp>

    /**
     * 一键登录
     */
    @POST("Login/FastLogin")
    suspend fun fastLogin(@Body req: FastLoginReq): BaseResp<LoginResp>

    /**
     * 刷新token
     */
    @POST("Login/RefreshToken")
    fun refreshToken(@Body req: RefreshTokenReq): Call<BaseResp<LoginResp>>

    /**
     * 忘记密码
     * @param req 修改密码请求体
     */
    @POST("Login/ForgetPassword")
    suspend fun resetPassword(@Body req: ResetPasswordReq): BaseResp<LoginResp>

    /**
     * 获取用户基础信息
     * @param uid 用户Id
     */
    @GET("User/GetUserInfo")
    suspend fun getBaseInfo(@Query("uId") uid: Int): BaseResp<UserInfoResp>

    /**
     * 获取当前用户用户信息
     */
    @GET("HomePage/GetMyInfo")
    suspend fun getMyBaseInfo(): BaseResp<MyBaseInfoResp>

    /**
     * 修改手机号码
     * @param req 修改手机信息请求体
     */
    @POST("User/ChangePhoneNumberStep1")
    suspend fun modifyMobileStep1(@Body req: ModifyMobileReq): BaseResp<Boolean>

    /**
     * 修改手机号码
     * @param req 修改手机信息请求体
     */
    @POST("User/ChangePhoneNumberStep2")
    suspend fun modifyMobileStep2(@Body req: ModifyMobileReq): BaseResp<Boolean>

    /**
     * 获取我的钱包信息
     * @param index 当前页数
     * @param pageSize 每页条数
     */
    @GET("User/GetWalletLog")
    suspend fun getWalletLog(
        @Query("curId") curId: Int,
        @Query("time") time: String,
        @Query("type") type: Int,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10
    ): BaseResp<WalletLogResp>

    /**
     * 获取用户主页数据
     */
    @GET("HomePage/GetHomePageData")
    suspend fun getUserHomePageData(): BaseResp<UserHomePageResp>

    /**
     * 用户点赞我的消息列表
     */
    @GET("HomePage/GetLikeMe")
    suspend fun getLikeMsgForMe(
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10
    ): BaseResp<MsgForMeResp>

    /**
     *用户评论、回复我的消息列表
     */
    @GET("HomePage/GetCommentsMe")
    suspend fun getReplyMsgForMe(
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10
    ): BaseResp<MsgForMeResp>

    /**
     * 修改头像和昵称
     */
    @PUT("HomePage/UpdateHeadFace")
    suspend fun updateMyBaseInfo(@Body req: UpdateBaseInfoReq): BaseResp<Boolean>

    /**
     * 获取用户收藏列表
     */
    @GET("HomePage/GetMyCollection")
    suspend fun getUserCollectionList(
        @Query("type") type: Int,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10
    ): BaseResp<UserCollectionListResp>

    /**
     * 获取我的关注/粉丝列表
     */
    @GET("HomePage/GetMyUserFollow")
    suspend fun getUserFollowList(
        @Query("followTitle") followType: Int,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10
    ): BaseResp<UserFollowListResp>

    /**
     * 获取推荐关注/粉丝列表
     */
    @GET("HomePage/GetRecommendUser")
    suspend fun getRecommendFollowList(
        @Query("followTitle") followType: Int,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10
    ): BaseResp<UserFollowListResp>

    /**
     * 获取用户的帖子
     */
    @GET("User/GetUserBlogArticle")
    suspend fun getUserTweetList(
        @Query("uId") uid: Int,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10
    ): BaseResp<UserTweetListResp>

    /**
     * 获取用户的评论
     */
    @GET("User/GetUserComments")
    suspend fun getUserReplayList(
        @Query("uId") uid: Int,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10
    ): BaseResp<UserCommentListResp>

    /**
     * 获取签到日志
     */
    @GET("SignIn/GetMyLog")
    suspend fun getSignLog(): BaseResp<SignLogResp>

    /**
     * 签到
     */
    @POST("SignIn/SignIn")
    suspend fun signIn(): BaseResp<Boolean>

    /**
     * 反馈问题
     */
    @POST("HomePage/ProblemFeedback")
    suspend fun feedback(@Body req: FeedbackReq): BaseResp<Boolean>

    /**
     * 获取反馈记录
     */
    @GET("HomePage/GetProblemRecord")
    suspend fun getFeedbackRecord(
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10
    ): BaseResp<FeedbackRecordResp>

    /**
     * 获取反馈类型
     */
    @GET("HomePage/GetProblemType")
    suspend fun getFeedbackType(): BaseResp<List<String>>

    /**
     * 获取邀请信息
     */
    @GET("HomePage/GetInviteCode")
    suspend fun getInviteInfo(): BaseResp<InviteResp>

    /**
     * 获取邀请榜单列表
     */
    @GET("HomePage/GetMyInvite")
    suspend fun getInvitesList(
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10
    ): BaseResp<UserInvitesListResp>

    /**
     * 关注
     */
    @POST("Home/Attention")
    suspend fun follow(
        @Body followReq: FollowReq
    ): BaseResp<Any>

    /**
     * 取消关注
     */
    @POST("Home/CancelAttention")
    suspend fun cancelFollow(@Body followReq: FollowReq): BaseResp<Any>

    /**
     * 取消收藏
     */
    @POST("HomePage/CancelCollection")
    suspend fun cancelCollection(@Body req: CancelCollectionReq): BaseResp<Boolean>

    /**
     * 获取余额
     */
    @GET("Experts/GetBalance")
    suspend fun getBalance(): BaseResp<Double>

    /**
     * 获取已购方案
     */
    @GET("ExpertsSchemes/GetMyPurchasedSchemes")
    suspend fun getPaidPlan(@QueryMap map: Map<String, String>): BaseResp<GetPaidPlanResp>

    /**
     * 删除已购方案
     */
    @POST("ExpertsSchemes/DeleteMyPurchasedScheme")
    suspend fun deletePaidPlan(@Body req: DeletePaidPlanReq): BaseResp<Boolean>

    /**
     * 删除帖子
     */
    @DELETE("HomePage/DeleteBlogArticle")
    suspend fun deleteTweet(@Query("id") trendsId: Int): BaseResp<Boolean>
}
