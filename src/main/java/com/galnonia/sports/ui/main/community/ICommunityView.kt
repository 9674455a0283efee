/*
 * This is the callback the community view model uses to hand the view its tagged category list.
 */
package com.galnonia.sports.ui.main.community

import com.galnonia.sports.base.view.IBaseView
import com.galnonia.sports.repo.remote.resp.home.HomeClassListRespItem

interface ICommunityView : IBaseView {
    fun initCategory(communityClassListResp: ArrayList<HomeClassListRespItem>)
}
