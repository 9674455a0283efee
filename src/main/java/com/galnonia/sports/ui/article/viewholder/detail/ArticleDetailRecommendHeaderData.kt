package com.galnonia.sports.ui.article.viewholder.detail

/**
 * 详情页面推荐列表的标题
 */
class ArticleDetailRecommendHeaderData {

}
