/*
 * Holds the editable header fields of an article detail page. Every field except the required
 * article type defaults to an empty string, zero, false or an empty list.
 */
package com.galnonia.sports.ui.article.viewholder.detail

import com.galnonia.sports.ui.article.ArticleClass

data class ArticleDetailHeaderData(
    var articleType: ArticleClass,
    // 文章标题
    var title: String? = "",
    // 文章作者、作者id
    var uid: Int = 0,
    var authorAvatar: String? = "",
    var authorName: String? =  "",
    var time: String? = "",
    var isFollowed: Boolean = false,
    var content: String? = "",
    var imgList: MutableList<String> = mutableListOf(),
    var tags: String? = "",
)
