/*
 * Loads a user's plans of one type ten at a time, and deletes or takes single plans offline
 * through the expert service, passing each outcome to the view. Call init before loadList;
 * currentIndex tracks the next page.
 */
package com.galnonia.sports.ui.expert.plan

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.expertService
import com.galnonia.sports.ext.toMap
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.expert.BanPlanReq
import com.galnonia.sports.repo.remote.req.expert.DeleteMyPlanReq
import com.galnonia.sports.repo.remote.req.expert.GetMyPlanReq

class ExpertPlanViewModel : BaseListViewModel<IExpertPlanView>() {
    /**
     * Stays -1 until init sets it.
     */
    private var type = -1

    fun init(type: Int) {
        this.type = type
    }

    override fun loadList() {
        startWork {
            work {
                val req = GetMyPlanReq(type, currentIndex, 10).toMap()
                val resp = expertService.getMyPlan(req)
                val list = arrayListOf<Any>()
                list.addAll(resp.response?.data ?: arrayListOf())
                // An empty first page shows a tip instead; an empty later page reaches updateList
                // flagged as the end.
                if (list.isEmpty() && currentIndex == 1) {
                    view?.showTip("暂无数据")
                    return@work
                }
                if (list.isNotEmpty()) {
                    // Advances only when items arrived, so reloading after an empty page asks for
                    // that same page again.
                    currentIndex++
                }
                view?.updateList(list, list.isEmpty())
            }
        }
    }

    fun deleteItem(planId: Int?, adapterPosition: Int) {
        startWork {
            work {
                val req = DeleteMyPlanReq(planId)
                val resp = expertService.deleteMyPlan(req)
                toast(resp.msg)
                // The message is toasted either way; a null or false response skips the view
                // callback.
                if (resp.response != true) return@work
                view?.deletePlanSucceed(adapterPosition)
            }
        }
    }

    fun offPlan(planId: Int?, adapterPosition: Int) {
        startWork {
            work {
                val req = BanPlanReq(planId)
                val resp = expertService.banPlan(req)
                toast(resp.msg)
                if (resp.response != true) return@work
                view?.offPlanSucceed(adapterPosition)
            }
        }
    }

}
