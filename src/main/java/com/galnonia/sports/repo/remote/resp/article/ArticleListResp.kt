/*
 * Holds one response body that Gson fills from JSON by matching each @SerializedName key to a
 * property. Every property is nullable, so a key missing from the JSON leaves its property null.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.resp.common.AdData

/**
 * Banner ads come under two keys that share ArticleBannerListItem. Both ad-flow lists can be null
 * or hold null entries, so callers must check each element.
 */
data class ArticleListResp(
    @SerializedName("HomeTopScrollImagesAd")val articleBannerItem: ArticleBannerListItem?,
    @SerializedName("HomeNewsFlowAd")val homeNewsFlowAd: MutableList<AdData?>?,
    @SerializedName("HomeEventsViewList") val homeEventsViewList:HomeSportScoreDataList?,
    @SerializedName("HomeArticlesList") val homeArticlesList: HomeArticlesList?,
    @SerializedName("HotBlogArticleList")val hotBlogArticleList: ArticleTopicItem?,
    @SerializedName("BlogArticleLists")val blogArticleLists: BlogArticleLists?,
    @SerializedName("TopScrollImagesAd")val topScrollImagesAd: ArticleBannerListItem?,
    @SerializedName("BlogArticleFlowAdList")val blogArticleFlowAdList:
    MutableList<AdData?>?,
)
