/*
 * Callbacks the publish view model uses to return a loaded plan and report a completed submit.
 */
package com.galnonia.sports.ui.expert.publish

import com.galnonia.sports.base.view.listview.IBaseListView
import com.galnonia.sports.repo.remote.resp.expert.GetPlanInfoResp

interface IExpertPublishView : IBaseListView {
    fun getPlanInfoSucceed(planInfoResp: GetPlanInfoResp)

    fun submitSucceed()
}
