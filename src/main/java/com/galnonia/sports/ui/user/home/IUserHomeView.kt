/*
 * Callbacks a user profile screen receives when loading its user info succeeds or fails.
 */
package com.galnonia.sports.ui.user.home

import com.galnonia.sports.base.view.listview.IBaseListView
import com.galnonia.sports.repo.remote.resp.user.UserInfoResp

interface IUserHomeView : IBaseListView {
    fun getUserInfoSucceed(info: UserInfoResp)
    fun getUserInfoFailed()
}
