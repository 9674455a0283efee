/*
 * Declares the Retrofit endpoints under the BlogArticle path for community posts: feed, search,
 * detail, like, comment and top-class calls that parallel ArticleService, plus publishing,
 * reporting and a feed of followed users. All methods suspend and wrap results in BaseResp. The
 * community feed reuses ArticleListResp, while search and detail use blog-specific types. Report
 * options are fetched from the Home path instead.
 */
package com.galnonia.sports.repo.remote.service

import com.galnonia.sports.repo.remote.req.article.CommentReq
import com.galnonia.sports.repo.remote.req.article.LikeReq
import com.galnonia.sports.repo.remote.req.article.PublishBlogReq
import com.galnonia.sports.repo.remote.req.article.ReportReq
import com.galnonia.sports.repo.remote.req.article.UpdateClassSortReq
import com.galnonia.sports.repo.remote.resp.BaseResp
import com.galnonia.sports.repo.remote.resp.article.ArticleListResp
import com.galnonia.sports.repo.remote.resp.article.BlogDetailData
import com.galnonia.sports.repo.remote.resp.article.BlogSearchResp
import com.galnonia.sports.repo.remote.resp.article.CommentData
import com.galnonia.sports.repo.remote.resp.article.CommentListResp
import com.galnonia.sports.repo.remote.resp.article.UserFollowBlogResp
import com.galnonia.sports.repo.remote.resp.home.HomeClassListRespItem

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BlogService {

	/**
	 * Unlike the home feed, the paging keys here start with capitals (PageIndex, PageSize);
	 * channel 0, page 1 and size 10 are the defaults.
	 */
	@GET("BlogArticle/GetBlogArticleData")
	suspend fun getCommunityData(
		@Query("ChannelsID") channel: Int = 0,
		@Query("PageIndex") index: Int = 1,
		@Query("PageSize") pageSize: Int = 10
	): BaseResp<ArticleListResp>

	@GET("BlogArticle/QueryBlogArticle")
	suspend fun search(
		@Query("key") keyword: String,
		@Query("pageIndex") index: Int,
		@Query("pageSize") pageSize: Int = 10
	): BaseResp<BlogSearchResp>

	@GET("BlogArticle/GetBlogArticleById")
	suspend fun getBlogDetail(
		@Query("ID") id: Int,
		@Query("commentsOrderType") commentsOrderType: Int = 0
	): BaseResp<BlogDetailData>

	@POST("BlogArticle/Like")
	suspend fun like(@Body likeReq: LikeReq): BaseResp<Any>

	@POST("BlogArticle/CancelLike")
	suspend fun cancelLike(@Body likeReq: LikeReq): BaseResp<Any>


	/**
	 * The post id is sent as blogArticleId rather than articleId, and Retrofit drops a null
	 * commentId from the URL.
	 */
	@GET("BlogArticle/GetMoreComments")
	suspend fun getCommentList(
		@Query("blogArticleId") id: Int,
		@Query("commentId") commentId: Int? = null,
		@Query("commentsOrderType") commentsOrderType: Int = 0,
		@Query("pageIndex") index: Int,
		@Query("pageSize") pageSize: Int = 10
	): BaseResp<CommentListResp>

	@POST("BlogArticle/PublishComment")
	suspend fun comment(@Body req: CommentReq): BaseResp<CommentData>

	@GET("BlogArticle/GetDefaultBlogArticleTopClass")
	suspend fun getCommunityDefaultClass(): BaseResp<ArrayList<HomeClassListRespItem>>

	@GET("BlogArticle/GetDiyBlogArticleTopClass")
	suspend fun getCommunityCustomClass(): BaseResp<ArrayList<HomeClassListRespItem>>

	@POST("BlogArticle/UpdateBlogArticleClassUserDiy")
	suspend fun updateCustomClass(@Body list: List<UpdateClassSortReq>): BaseResp<Boolean>

	@POST("BlogArticle/PublishBlogArticle")
	suspend fun publish(@Body req: PublishBlogReq): BaseResp<Boolean>

	/**
	 * The caller must always pass the page index; only the page size has a default, which is 10.
	 */
	@GET("BlogArticle/GetUserFollowData")
	suspend fun getFollowUserTrends(
		@Query("pageIndex") index: Int,
		@Query("pageSize") pageSize: Int = 10
	): BaseResp<UserFollowBlogResp>

	@POST("BlogArticle/Report")
	suspend fun report(@Body req: ReportReq): BaseResp<Boolean>

	/**
	 * Served under Home rather than BlogArticle, so this list is fetched from the same path prefix
	 * ArticleService uses. The options come back as plain strings.
	 */
	@GET("Home/GetReportOptions")
	suspend fun getReportType(): BaseResp<List<String>>
}
