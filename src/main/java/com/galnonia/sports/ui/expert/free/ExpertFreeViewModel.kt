/*
 * Loads pages of the free expert list and pushes them to the attached view.
 */
package com.galnonia.sports.ui.expert.free

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.expertService

class ExpertFreeViewModel : BaseListViewModel<IExpertFreeView>() {
    override fun loadList() {
        startWork {
            work {
                val list =
                    expertService.getFreeList(currentIndex).response?.data
                // A null or empty first page shows a tip and leaves the index unchanged, while an
                // empty later page still advances it.
                if ((list.isNullOrEmpty()) && currentIndex == 1) {
                    view?.showTip("暂无数据")
                } else {
                    currentIndex++
                    view?.updateList(list.orEmpty().toMutableList(), false)
                }
            }
        }
    }
}
