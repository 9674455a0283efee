/*
 * Callbacks through which the expert home view model reports whether the expert profile loaded.
 */
package com.galnonia.sports.ui.expert.home

import com.galnonia.sports.base.view.listview.IBaseListView
import com.galnonia.sports.repo.remote.resp.user.UserInfoResp

interface IExpertHomeView :
    IBaseListView{

    fun getUserInfoSucceed(info: UserInfoResp)
    fun getUserInfoFailed()

}
