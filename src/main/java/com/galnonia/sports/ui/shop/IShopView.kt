/*
 * Callbacks a shop screen implements to receive goods-detail, cash-out info, cash-out and purchase
 * results, on top of those inherited from IBaseListView.
 */
package com.galnonia.sports.ui.shop

import com.galnonia.sports.base.view.listview.IBaseListView
import com.galnonia.sports.repo.remote.resp.shop.CashOutInfoResp
import com.galnonia.sports.repo.remote.resp.shop.GoodsDetailResp

interface IShopView : IBaseListView {
    fun getGoodsInfoSucceed(goodsInfo: GoodsDetailResp)

    fun getCashOutInfoSucceed(cashOutInfoResp: CashOutInfoResp)

    fun castOutSucceed()

    fun buyGoodsSucceed()
}
