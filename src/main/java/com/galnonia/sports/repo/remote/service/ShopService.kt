/*
 * Declares the Retrofit endpoints for the task centre, the coin area, the goods mall and cash
 * withdrawal. Reads are GETs that return typed payloads inside BaseResp, while buying and
 * withdrawing are POSTs that send their request objects as the body. List calls take a page index
 * and a page size that defaults to 10.
 */
package com.galnonia.sports.repo.remote.service

import com.galnonia.sports.repo.remote.req.shop.BuyReq
import com.galnonia.sports.repo.remote.req.shop.CashOutReq
import com.galnonia.sports.repo.remote.resp.BaseResp
import com.galnonia.sports.repo.remote.resp.shop.BuyGoodsResp
import com.galnonia.sports.repo.remote.resp.shop.CashOutInfoResp
import com.galnonia.sports.repo.remote.resp.shop.CoinAreaDataResp
import com.galnonia.sports.repo.remote.resp.shop.GoodsDetailResp
import com.galnonia.sports.repo.remote.resp.shop.PurchaseRecordResp
import com.galnonia.sports.repo.remote.resp.shop.ShopHomeResp
import com.galnonia.sports.repo.remote.resp.shop.TasksCenterDataResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ShopService {

    @GET("DailyTasks/GetTasksCenterData")
    suspend fun getTasksCenterData(): BaseResp<TasksCenterDataResp>

    @GET("GoldPea/GetDate")
    suspend fun getCoinAreaData(): BaseResp<CoinAreaDataResp>

    @GET("MallGoods/GetMallGoodsList")
    suspend fun getGoodsList(@Query("pageIndex") index: Int,
                             @Query("pageSize") size: Int = 10): BaseResp<ShopHomeResp>

    /**
     * The goods id is sent under the key GoodsID, in exactly that case.
     */
    @GET("MallGoods/MallGoodsInfo")
    suspend fun getGoodsInfo(@Query("GoodsID") goodsId: Int): BaseResp<GoodsDetailResp>

    @POST("MallGoods/GoodsPurchase")
    suspend fun buy(@Body req: BuyReq): BaseResp<BuyGoodsResp>

    /**
     * Purchase records are filtered by orderState and paged; state is a non-null Int, so it is
     * always sent.
     */
    @GET("MallGoods/GetFoRecord")
    suspend fun getPurchaseRecord(@Query("orderState") state: Int,
                             @Query("pageIndex") index: Int,
                             @Query("pageSize") size: Int = 10): BaseResp<PurchaseRecordResp>

    @GET("RechargeCashWithdrawal/GetWithdrawalViewData")
    suspend fun getCaseOutInfo(): BaseResp<CashOutInfoResp>

    /**
     * The reply is only a Boolean and carries none of the withdrawal view data, so getCaseOutInfo
     * has to be called again to see updated figures.
     */
    @POST("RechargeCashWithdrawal/Withdrawal")
    suspend fun cashOut(@Body req: CashOutReq): BaseResp<Boolean>
}
