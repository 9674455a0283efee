/*
 * Names the blog screen's view contract, which adds nothing to IBaseListView.
 */
package com.galnonia.sports.ui.expert.blog

import com.galnonia.sports.base.view.listview.IBaseListView

interface IExpertBlogView : IBaseListView
