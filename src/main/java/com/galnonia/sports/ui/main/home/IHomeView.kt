/*
 * View contract through which HomeViewModel delivers the loaded article category list for display.
 */
package com.galnonia.sports.ui.main.home

import com.galnonia.sports.base.view.IBaseView
import com.galnonia.sports.repo.remote.resp.home.HomeClassListRespItem

interface IHomeView : IBaseView {
    fun initCategory(homeClassListResp: ArrayList<HomeClassListRespItem>)
}
