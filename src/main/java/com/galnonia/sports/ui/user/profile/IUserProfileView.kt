/*
 * View callbacks for loaded profile info, a submitted field with its value, and the first
 * mobile-change step.
 */
package com.galnonia.sports.ui.user.profile

import com.galnonia.sports.base.view.IBaseView
import com.galnonia.sports.repo.remote.resp.user.MyBaseInfoResp

interface IUserProfileView : IBaseView {

    fun update(result: MyBaseInfoResp)
    fun submitSucceed(profileType: ProfileType, value: String)
    fun modifyMobileStepOneSucceed()
}
