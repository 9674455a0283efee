/*
 * Loads pages of plan orders for the type set by init, 10 per page starting at currentIndex, and
 * hands each page to the attached view. init must run before the first load, or the default type
 * is used.
 */
package com.galnonia.sports.ui.expert.order

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.expertService
import com.galnonia.sports.ext.toMap
import com.galnonia.sports.repo.remote.req.expert.GetPlanOrderReq

class ExpertOrderViewModel : BaseListViewModel<IExpertOrderView>() {
    /**
     * Defaults to -1, the code the activity gives its first tab.
     */
    var type = -1;

    fun init( type: Int){
        this.type = type
    }

    override fun loadList() {
        startWork {
            work {
                val req: GetPlanOrderReq = GetPlanOrderReq(type, currentIndex, 10)
                val response =expertService.getMyPlanOrder(req.toMap())
                val data = response.response
                val list = ArrayList<Any>()
                list.addAll(data?.data ?: emptyList())
                // An empty first page shows the "暂无数据" tip and returns before updateList, so the
                // list receives nothing at all.
                if (list.isEmpty() && currentIndex == 1) {
                    view?.showTip("暂无数据")
                    return@work
                }
                // The page index advances only after a non-empty page, and an empty later page
                // marks the end of data.
                if (list.isNotEmpty()) {
                    currentIndex += 1
                }
                view?.updateList(list, list.isEmpty())
            }
        }
    }
}
