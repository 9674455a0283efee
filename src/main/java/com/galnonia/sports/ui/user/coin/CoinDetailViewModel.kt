/*
 * Keeps the type and time filters set by init and fetches wallet log pages one at a time,
 * reporting results to the attached view.
 */
package com.galnonia.sports.ui.user.coin

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.userService

class CoinDetailViewModel : BaseListViewModel<ICoinDetailView>() {

    private var type = 0

    private var time = ""

    fun init(type: Int, time: String) {

        this.type = type
        this.time = time
    }

    override fun loadList() {
        startWork {
            work {
                // The request is for page currentIndex, which starts at 1.
                val response = userService.getWalletLog(0, time, type, currentIndex).response
                // An empty first page shows a tip instead of the list
                if (response?.data.isNullOrEmpty() && currentIndex == 1) {
                    view?.showTip("暂无数据")
                    return@work
                }
                // The page advances only after a response is handled, so the next loadList asks
                // for the following page, for example 2 after page 1.
                currentIndex++
                view?.updateList(response?.data.orEmpty().toMutableList(), false)
            }

        }
    }


}
