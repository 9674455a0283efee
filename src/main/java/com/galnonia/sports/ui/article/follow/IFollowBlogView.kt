/*
 * Marks the follow-feed list view without adding members to IBaseListView.
 */
package com.galnonia.sports.ui.article.follow

import com.galnonia.sports.base.view.listview.IBaseListView

interface IFollowBlogView: IBaseListView {
}
