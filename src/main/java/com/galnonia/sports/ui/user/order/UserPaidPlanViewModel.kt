/*
 * Loads the user's paid plans ten at a time for a list view, filtered by the type given to init,
 * and deletes a plan, reporting its adapter position back to the view.
 */
package com.galnonia.sports.ui.user.order

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.userService
import com.galnonia.sports.ext.toMap
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.expert.DeletePaidPlanReq
import com.galnonia.sports.repo.remote.req.expert.GetPlanOrderReq

class UserPaidPlanViewModel : BaseListViewModel<IUserPaidPlanView>() {

    /**
     * Stays -1 until init sets it, and loadList sends it as it is.
     */
    private var type: Int = -1

    fun init(type: Int) {
        this.type = type
    }

    override fun loadList() {
        startWork {
            work {
                val response = userService.getPaidPlan(
                    GetPlanOrderReq(type, currentIndex, 10).toMap()
                ).response!!
                val list = ArrayList<Any>()
                list.addAll(response.data!!)
                // An empty first page gets a tip instead of a list update.
                if (list.isEmpty() && currentIndex == 1) {
                    view?.showTip("暂无内容")
                    return@work
                }
                // The index advances only after a non-empty page, so an empty later page leaves it
                // unchanged for the next call.
                if (!list.isEmpty()) currentIndex++
                view?.updateList(list, list.isEmpty())
            }
        }
    }

    fun deletePaidPlan(planId: Int?, adapterPosition: Int) {
        startWork {
            work {
                val resp = userService.deletePaidPlan(DeletePaidPlanReq(planId))
                if (!resp.response!!) return@work toast("删除失败")
                toast(resp.msg)
                view?.deletePaidPlanSucceed(adapterPosition)
            }
        }
    }
}
