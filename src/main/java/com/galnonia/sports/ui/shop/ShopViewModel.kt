/*
 * Runs the shop screen's network work and reports each result to the view as a tip, a list update
 * or a success callback, or as a toast. Every public method wraps its requests in startWork and
 * work. loadList pages through goods using currentIndex, which advances only after a page reaches
 * the view, so calls must come in order. buyGoods also lowers the balance in the user info cached
 * in AppConfig. loadCoinAreaData builds a headed list and also posts the raw response to an
 * observer.
 */
package com.galnonia.sports.ui.shop

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.asObj
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.shopService
import com.galnonia.sports.ext.toJsonStr
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.shop.BuyReq
import com.galnonia.sports.repo.remote.req.shop.CashOutReq
import com.galnonia.sports.repo.remote.resp.shop.CoinAreaDataResp
import com.galnonia.sports.repo.remote.resp.shop.GoodsDetailResp
import com.galnonia.sports.repo.remote.resp.user.UserHomePageResp
import com.galnonia.sports.ui.expert.viewholder.TextHeaderType
import com.galnonia.sports.utils.RequestBodyUtil

class ShopViewModel : BaseListViewModel<IShopView>() {

    override fun loadList() {
        startWork {
            work {
                // Requests the page numbered by currentIndex. An empty first page returns before
                // the increment, so the next call asks for page 1 again.
                val resp = shopService.getGoodsList(currentIndex)
                // 第一页无商品时提示
                if (resp.response.isNullOrEmpty() && currentIndex == 1) {
                    view?.showTip("暂无商品")
                    return@work
                }
                // Flattens the categories into one list. Each category with items adds a
                // TextHeaderType with its className and then its items, so categories of 3 and 2
                // items give 7 entries. Empty categories add nothing.
                val data = mutableListOf<Any>()
                resp.response?.forEach {
                    if (!it.mallGoodsListInfoList.isNullOrEmpty()) {
                        data += TextHeaderType(it.className)
                        for (info in it.mallGoodsListInfoList) {
                            // The non-null assertion throws if the server sends a null item.
                            data += info!!
                        }
                    }
                }
                // A later page with no items still reaches the view, with an empty list and a true
                // flag, and currentIndex still advances.
                view?.updateList(data, data.isEmpty())
                currentIndex++
            }
        }
    }

    fun getGoodsDetail(goodsId: Int) {
        startWork {
            work {
                // A null detail ends with a tip, and getGoodsInfoSucceed is not called.
                val response = shopService.getGoodsInfo(goodsId).response
                if (response == null) {
                    view?.showTip("商品信息为空")
                    return@work
                }
                view?.getGoodsInfoSucceed(response)
            }
            onError {
                // A failed request shows its message as a tip.
                view?.showTip(it.msg)
                false
            }
        }
    }

    // 购买商品
    fun buyGoods(goodsInfo: GoodsDetailResp.MallInformation?) {
        startWork {
            work {
                if (goodsInfo == null) {
                    toast("商品信息错误")
                    return@work
                }
                // This is reached only when goodsInfo is non-null.
                val resp = shopService.buy(BuyReq(goodsInfo.goodsID))
                if (!resp.success) {
                    toast(resp.msg)
                }
                if (resp.success) {
                    // After a successful buy, the cached balance drops by preferentialPrice. For
                    // example, 100.0 minus 30.0 leaves 70.0, and a null price deducts 0.0. If the
                    // cache does not parse, an empty string is stored.
                    val userInfo = AppConfig.userInfo.asObj(UserHomePageResp::class.java)
                    userInfo?.apply {
                        // 更新金额
                        balance -= goodsInfo.preferentialPrice ?: 0.0
                    }
                    AppConfig.userInfo = userInfo?.toJsonStr() ?: ""
                    view?.buyGoodsSucceed()
                }
            }
        }
    }

    /**
     * 获取提现信息
     */
    fun getCashOutInfo() {
        startWork {
            work {
                val response = shopService.getCaseOutInfo().response
                // Withdrawal is offered only when at least one withdrawal choice comes back.
                if (response != null && !response.withdrawalChoices.isNullOrEmpty()) {
                    view?.getCashOutInfoSucceed(response)
                } else {
                    view?.showTip("提现功能暂时关闭")
                }
            }
        }
    }

    fun castOut(choiceId: Int, receiveType: Int, wechatId: String?, remark: String?, qrCodeImg: String?) {
        startWork {
            work {
                // The checks run in order and stop at the first failure. choiceId and receiveType
                // must be at least 1, and wechatId and qrCodeImg must be non-empty. remark may be
                // null.
                if (choiceId < 1) {
                    toast("请选择提现数额")
                    return@work
                }
                if (receiveType < 1) {
                    toast("请选择收款方式")
                    return@work
                }
                if (wechatId.isNullOrEmpty()) {
                    toast("请填写微信号")
                    return@work
                }
                if (qrCodeImg.isNullOrEmpty()) {
                    toast("请选择收款码")
                    return@work
                }
                // 上传收款码
                val imageResp = commonService.uploadFile(RequestBodyUtil.file2ImageMultipartBody(qrCodeImg))
                // The string returned by the upload, not qrCodeImg, is what goes into CashOutReq.
                val qrCode = imageResp.response
                if (qrCode.isNullOrEmpty()) {
                    toast("上传收款码失败，请重试")
                    return@work
                }
                val resp = shopService.cashOut(CashOutReq(choiceId, receiveType, wechatId, remark, qrCode))
                // Success needs both resp.success and a response of exactly true. Anything else
                // toasts resp.msg.
                if (resp.success && resp.response == true) {
                    view?.castOutSucceed()
                } else {
                    toast(resp.msg)
                }
            }
            onFinally {
                false
            }
        }
    }

    /**
     * 加载币区数据
     */
    fun loadCoinAreaData() {
        startWork {
            work {
                // A null response leaves data empty, which ends in the no-data tip.
                val response = shopService.getCoinAreaData().response
                val data = mutableListOf<Any>()
                response?.apply {
                    if (!superValueExchanges.isNullOrEmpty()) {
                        // Each non-empty section gets a header whose "全部>" action calls go with
                        // "/shop/" or "/game/", followed by that section's items.
                        data += TextHeaderType("超值兑换", "全部>") {
                            go("/shop/")
                        }
                        data.addAll(superValueExchanges!!.toMutableList())
                    }
                    if (!interestGuessGames.isNullOrEmpty()) {
                        data += TextHeaderType("趣味竞猜", "全部>") {
                            go("/game/")
                        }
                        data.addAll(interestGuessGames!!.toMutableList())
                    }
                }
                if (data.isEmpty()) {
                    view?.showTip("暂无数据")
                    return@work
                }
                // The observer receives the response only when at least one section has items.
                getObserver(CoinAreaDataResp::class.java).postValue(response)
                view?.updateList(data, false)
            }
        }
    }
}
