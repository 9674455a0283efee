/*
 * Holds the comment total shown by the header; defaults to zero.
 */
package com.galnonia.sports.ui.article.viewholder.detail

data class ArticleDetailCommentHeaderData(var commentCount: Int = 0)
