package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.resp.article.ArticleBannerListItem

/**
 * @ClassName ExpertBlogResp
 * @Description 达人博客网络返回结构
 */
data class ExpertBlogResp (
    @SerializedName("advertisementListViewModels") val advertisementListViewModels: ArticleBannerListItem?,
    @SerializedName("QuizNewsListViewModel") val quizNewsListViewModel: QuizItemData?,
    @SerializedName("ExpertSchemesListViewModel") val expertSchemesListViewModel: ExpertBlogListResp?,
    @SerializedName("OrderByHitRate") val orderByHitRate: List<ExpertSimpleInfo>?,
    @SerializedName("OrderByStreak") val orderByStreak: List<ExpertSimpleInfo>?,
    @SerializedName("OrderByRecord") val orderByRecord: List<ExpertSimpleInfo>?
)
