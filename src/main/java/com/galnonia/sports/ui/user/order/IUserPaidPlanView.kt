/*
 * View contract adding a callback for a successful paid-plan deletion by position.
 */
package com.galnonia.sports.ui.user.order

import com.galnonia.sports.base.view.listview.IBaseListView

interface IUserPaidPlanView : IBaseListView {
    fun deletePaidPlanSucceed(adapterPosition: Int)
}
