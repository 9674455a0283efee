/*
 * Fetches invite records page by page: each loadList call requests the page at currentIndex and
 * then either shows a tip or appends the rows.
 */
package com.galnonia.sports.ui.invite

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.userService

/**
 * 邀请记录列表的 ViewModel。
 */
class InviteRecordViewModel : BaseListViewModel<IInviteRecordView>() {

    override fun loadList() {
        this.startWork {
            this.work {
                val data = userService.getInvitesList(currentIndex).response?.data!!
                if (data.isEmpty()) {
                    view?.showTip("暂无记录")
                } else {
                    val list: MutableList<Any> = ArrayList()
                    list.addAll(data)
                    // The index advances only after a non-empty page, so an empty result leaves it
                    // unchanged for the next call.
                    currentIndex++
                    view?.updateList(list, false)
                }
            }
        }
    }
}
