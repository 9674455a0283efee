/*
 * Fetches one page of list data, choosing the news or the community service by the ArticleClass
 * given at construction.
 */
package com.galnonia.sports.ui.article

import com.galnonia.sports.ext.articleService
import com.galnonia.sports.ext.blogService
import com.galnonia.sports.repo.remote.resp.article.ArticleListResp

/**
 * @param articleClass 资讯分类
 */
class ArticleRepo(private val articleClass: ArticleClass) {

    /**
     * @param channelId 频道 id
     */
    suspend fun getArticle(
        channelId: Int,
        index: Int,
        pageSize: Int = 15
    ): ArticleListResp? {
        // The when covers every ArticleClass, so a new constant needs a branch here; the nullable
        // response is returned as is.
        return when (articleClass) {
            ArticleClass.NEWS -> articleService.getHomeData(channelId, index, pageSize).response
            ArticleClass.BLOG -> blogService.getCommunityData(channelId, index, pageSize).response
        }
    }
}
