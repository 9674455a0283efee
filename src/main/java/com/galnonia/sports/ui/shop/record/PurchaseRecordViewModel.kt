package com.galnonia.sports.ui.shop.record

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.shopService
import com.galnonia.sports.repo.remote.resp.shop.PurchaseRecordResp
import com.galnonia.sports.ui.shop.IShopView

/**
 * @description 购买记录 ViewModel
 */
class PurchaseRecordViewModel : BaseListViewModel<IShopView>() {

    /**
     * Stays -1 until init is called, and that value is sent as the record type.
     */
    private var type: Int = -1

    fun init(type: Int) {
        this.type = type
    }

    override fun loadList() {
        startWork {
            work {
                val result: PurchaseRecordResp = shopService.getPurchaseRecord(
                    state = type,
                    index = currentIndex
                ).response!!

                val list = mutableListOf<Any>().apply {
                    addAll(result.data!!)
                }

                // Only an empty first page shows the tip. Any other result is appended; an empty
                // later page marks the end of the data and does not advance currentIndex.
                if(list.isEmpty() && currentIndex == 1) {
                    view?.showTip("暂无内容")
                } else {
                    if (list.isNotEmpty()) currentIndex++
                    view?.updateList(list, noMoreData =  list.isEmpty())
                }
            }
        }
    }
}
