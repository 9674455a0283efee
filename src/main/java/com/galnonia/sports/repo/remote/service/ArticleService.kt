/*
 * Declares the Retrofit endpoints under the Home path for articles: the home feed and search
 * return paged lists, the detail call takes a comments order type, and the like, collection,
 * comment and top-class calls post JSON bodies. Every method is a suspend function returning a
 * BaseResp wrapper, so callers invoke them from coroutines and unwrap the payload themselves.
 */
package com.galnonia.sports.repo.remote.service

import com.galnonia.sports.repo.remote.req.article.CommentReq
import com.galnonia.sports.repo.remote.req.article.LikeReq
import com.galnonia.sports.repo.remote.req.article.UpdateClassSortReq
import com.galnonia.sports.repo.remote.req.user.CollectionReq
import com.galnonia.sports.repo.remote.resp.BaseResp
import com.galnonia.sports.repo.remote.resp.article.ArticleDetailData
import com.galnonia.sports.repo.remote.resp.article.ArticleListResp
import com.galnonia.sports.repo.remote.resp.article.ArticleSearchResp
import com.galnonia.sports.repo.remote.resp.article.CommentData
import com.galnonia.sports.repo.remote.resp.article.CommentListResp
import com.galnonia.sports.repo.remote.resp.home.HomeClassListRespItem

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ArticleService {

	/**
	 * Defaults fetch channel 0, page 1 with 10 items; the query keys are sent exactly as spelled
	 * here, so changing them changes the request.
	 */
	@GET("Home/GetHomeData")
	suspend fun getHomeData(
		@Query("ChannelsID") channel: Int = 0,
		@Query("artcilePageIndex") index: Int = 1,
		@Query("artcilePageSize") pageSize: Int = 10
	): BaseResp<ArticleListResp>

	@GET("Home/QueryArticle")
	suspend fun search(
		@Query("key") keyword: String,
		@Query("pageIndex") index: Int,
		@Query("pageSize") pageSize: Int = 10
	): BaseResp<ArticleSearchResp>

	@GET("Home/GetArticleById")
	suspend fun getHomeArticleDetail(
		@Query("ID") id: Int,
		@Query("commentsOrderType") commentsOrderType: Int = 0
	): BaseResp<ArticleDetailData>

	@POST("Home/Like")
	suspend fun like(@Body likeReq: LikeReq): BaseResp<Any>

	@POST("Home/CancelLike")
	suspend fun cancelLike(@Body likeReq: LikeReq): BaseResp<Any>

	@POST("Home/Collection")
	suspend fun collection(@Body collectionReq: CollectionReq): BaseResp<Int>

	@POST("Home/CancelCollection")
	suspend fun cancelCollection(@Body collectionReq: CollectionReq): BaseResp<Boolean>

	/**
	 * commentId defaults to null, and Retrofit leaves a null query value out of the URL, so
	 * omitting it sends no commentId parameter at all.
	 */
	@GET("Home/GetMoreComments")
	suspend fun getCommentList(
		@Query("articleId") id: Int,
		@Query("commentId") commentId: Int? = null,
		@Query("commentsOrderType") commentsOrderType: Int = 0,
		@Query("pageIndex") index: Int,
		@Query("pageSize") pageSize: Int = 10
	): BaseResp<CommentListResp>

	@POST("Home/PublishComment")
	suspend fun comment(@Body req: CommentReq): BaseResp<CommentData>

	@GET("Home/GetDefaultHomeTopClass")
	suspend fun getHomeDefaultClass(): BaseResp<ArrayList<HomeClassListRespItem>>

	/**
	 * Returns the same item type as getHomeDefaultClass; updateCustomClass posts the user's order
	 * back as a list of UpdateClassSortReq.
	 */
	@GET("Home/GetDiyHomeTopClass")
	suspend fun getUserCustomClass(): BaseResp<ArrayList<HomeClassListRespItem>>

	@POST("Home/UpdateArticleClassUserDiy")
	suspend fun updateCustomClass(@Body list: List<UpdateClassSortReq>): BaseResp<Boolean>

}
