/*
 * Adds result callbacks for publishing, collecting, details, comments, likes and comment paging to
 * IBaseListView.
 */
package com.galnonia.sports.ui.article

import com.galnonia.sports.base.view.listview.IBaseListView

interface IArticleView : IBaseListView {
    fun publishSucceed()
    fun collectionActionSucceed()
    fun getDetailSucceed(dataList: List<Any>, commentCount: Int)
    fun submitCommentSucceed()
    fun likeActionSucceed()
    fun loadMoreCommentFailed()
}
