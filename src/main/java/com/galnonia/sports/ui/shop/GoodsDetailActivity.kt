/*
 * Shows one shop item's detail for the goodsId passed in the launch intent, and lets the user buy
 * it. initView injects and checks the id, attaches this screen to ShopViewModel as its IShopView
 * and requests the detail. Results come back through the IShopView callbacks: getGoodsInfoSucceed
 * fills the views and wires the buy button, and buyGoodsSucceed confirms a purchase. showTip
 * closes the screen.
 */
package com.galnonia.sports.ui.shop

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.SuperTextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.bindRichText
import com.galnonia.sports.ext.debug
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.resp.shop.CashOutInfoResp
import com.galnonia.sports.repo.remote.resp.shop.GoodsDetailResp
import com.galnonia.sports.widgets.MyScrollView

class GoodsDetailActivity : BaseActivity(R.layout.shop_goods_detail_activity), IShopView {

    //商品ID
    @JvmField
    var goodsId: Int = -1

    private val model by viewModels<ShopViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before the id check, because this call is what copies the intent extra into
        // goodsId.
        ARouter.getInstance().inject(this)
        // A missing or negative id shows a toast, then finishes and returns before any request is
        // made.
        if (goodsId < 0) {
            toast("该商品不存在")
            finish()
            return
        }

        model.attach(this)
        model.getGoodsDetail(goodsId)

        // While the scroll view is expanded the toolbar title is cleared, and once collapsed it
        // shows the item-detail title. Both callbacks are passed with an empty array.
        val onShowCallback = fun() {
            debug("展开")
            findViewById<TextView>(R.id.toolbar_title).text = ""
        }
        val onHideCallback = fun() {
            debug("收起")
            findViewById<TextView>(R.id.toolbar_title).text = "商品详情"
        }
        val scrollView = findViewById<MyScrollView>(R.id.goods_detail_scrollView)
        gradientToolbarWithScrollView(scrollView, arrayOf(), onShowCallback, onHideCallback)

        val marketPriceView = findViewById<TextView>(R.id.goods_detail_marketPrice)
        // Assigns the flags rather than adding to them, so the market price is drawn with a line
        // through it.
        marketPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        // Starts with a transparent toolbar, a white home icon and a white title over the header
        // image, with light status-bar text.
        findViewById<Toolbar>(R.id.myToolbar).setBackgroundColor(Color.TRANSPARENT)
        setHomeIconColor(Color.WHITE)
        findViewById<TextView>(R.id.toolbar_title).setTextColor(Color.WHITE)
        useStatusBarDarkFont(false)
    }

    override fun getGoodsInfoSucceed(goodsInfo: GoodsDetailResp) {
        val mallInformation = goodsInfo.mallInformation
        findViewById<ImageView>(R.id.goods_detail_icon).bind(mallInformation?.mainImgUrl)
        // The coin price is truncated to a whole number, so 99.9 shows as 99.
        findViewById<TextView>(R.id.goods_detail_coin).text = String.format("%d金豆", mallInformation?.preferentialPrice?.toInt())
        // A missing market price shows as 0.0, and one decimal is kept: 12.34 becomes "￥12.3".
        findViewById<TextView>(R.id.goods_detail_marketPrice).text = String.format("￥%.1f", mallInformation?.marketPrice ?: 0.0)
        findViewById<TextView>(R.id.goods_detail_title).text = mallInformation?.goodsTitle
        findViewById<TextView>(R.id.goods_detail_content).bindRichText(mallInformation?.goodsContent ?: "")
        findViewById<TextView>(R.id.goods_detail_desc).bindRichText(mallInformation?.desc ?: "")

        findViewById<SuperTextView>(R.id.goods_detail_btn).setCenterString(goodsInfo.btnInfo.btnTxt)
        findViewById<SuperTextView>(R.id.goods_detail_btn).setOnClickListener {
            val currentClickTime = System.currentTimeMillis();
            //如果允许双击 即使未达到倒计时时间也能继续执行
            if (currentClickTime - it.lastClickTime > 800 || it is Checkable) {
                it.lastClickTime = currentClickTime
                // Buyable items go through a confirmation dialog before buyGoods is called.
                // Otherwise the user is routed to the "/shop/coin/" page.
                if (goodsInfo.btnInfo.isCanBuys) {
                    AlertDialog.Builder(this)
                            .setMessage("您确认下单购买了吗？")
                            .setPositiveButton("确定") { dialog, _ ->
                                dialog.dismiss()
                                model.buyGoods(mallInformation)
                            }
                            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                            .show()
                } else {
                    go("/shop/coin/")
                }
            }
        }
    }

    /**
     * The cash-out callbacks do nothing on this screen.
     */
    override fun getCashOutInfoSucceed(cashOutInfoResp: CashOutInfoResp) {}

    override fun castOutSucceed() {}

    override fun buyGoodsSucceed() {
        AlertDialog.Builder(this)
                .setMessage("购买成功")
                .setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * Any tip closes the screen, whatever its text or image.
     */
    override fun showTip(tip: String, imgRes: Int) {
        finish()
    }

    /**
     * The list callbacks inherited through IShopView are no-ops here.
     */
    override fun clearListData() {}

    override fun finishLoadWithWrong(wrong: String) {}

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {}

}
