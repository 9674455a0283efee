/*
 * Callbacks get the adapter position of a plan once it is deleted or taken offline.
 */
package com.galnonia.sports.ui.expert.plan

import com.galnonia.sports.base.view.listview.IBaseListView

interface IExpertPlanView : IBaseListView {
    fun deletePlanSucceed(adapterPosition: Int)
    fun offPlanSucceed(adapterPosition: Int)
}
