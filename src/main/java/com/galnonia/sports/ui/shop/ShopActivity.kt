/*
 * Builds the gold-bean shop screen: a header with the signed-in user's avatar, nickname and
 * balance, a rotating tip banner, and a three-column grid of goods that ShopViewModel fills
 * through the LoadRefreshLayout. initView sets up the toolbar, the purchase-record button and the
 * banner, then initList registers the row delegates before attaching this view to the model and
 * calling loadList. onResume re-reads the cached user info each time the screen becomes visible
 * and starts the banner animation, which onStop halts. The IShopView result callbacks are all
 * implemented with empty bodies.
 */
package com.galnonia.sports.ui.shop

import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.allen.library.SuperTextView
import com.superluo.textbannerlibrary.TextBannerView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListActivity
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.asObj
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.shop.CashOutInfoResp
import com.galnonia.sports.repo.remote.resp.shop.GoodsDetailResp
import com.galnonia.sports.repo.remote.resp.shop.ShopHomeResp
import com.galnonia.sports.repo.remote.resp.user.UserHomePageResp
import com.galnonia.sports.ui.expert.viewholder.TextHeader
import com.galnonia.sports.ui.expert.viewholder.TextHeaderType
import com.galnonia.sports.ui.shop.viewholder.ShopItemDelegate
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.MyScrollView
import com.galnonia.sports.widgets.SpaceItemDecoration

/**
 * 金豆商城
 */
class ShopActivity :
    BaseListActivity<IShopView, ShopViewModel>(R.layout.shop_activity),
    IShopView {

    /**
     * Scoped to this activity through the viewModels delegate, so the same model instance survives
     * configuration changes.
     */
    override val model: ShopViewModel by viewModels()

    /**
     * Looked up on every access rather than cached, so it must only be read after setContentView
     * has inflated the layout.
     */
    override val refreshLayout: LoadRefreshLayout get() = findViewById(R.id.shop_item_list)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val shop_scrollView = findViewById<MyScrollView>(R.id.shop_scrollView)
        // Links the toolbar's gradient to the scroll position of this scroll view.
        gradientToolbarWithScrollView(
            shop_scrollView, arrayOf()
        )

        findViewById<TextView>(R.id.toolbar_title).text = "金豆商城"

        findViewById<SuperTextView>(R.id.shop_recommend).singleClick {
            // Opens the purchase-record screen by route path.
            go("/shop/purchaseRecord/")
        }

        findViewById<TextBannerView>(R.id.shop_textBanner)
            .setDatas(mutableListOf("每日签到连续7天送惊喜", "分享资讯、赛事送金豆"))

        initList()
    }

    private fun initList() {
        // Three spans per row, so ordinary goods items sit three to a line.
        val gridLayoutManager = GridLayoutManager(this, 3)
        // Header rows span the full width of the grid
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The position indexes the same items list the adapter shows, so a TextHeaderType
                // at position 0 returns 3 and fills the row, while goods at positions 1 to 3
                // return 1 each and share the next row.
                return when (findViewById<LoadRefreshLayout>(R.id.shop_item_list).items[position]) {
                    is TextHeaderType -> 3
                    else -> 1
                }
            }
        }

        with(findViewById<LoadRefreshLayout>(R.id.shop_item_list)) {
            setEnablePureScrollMode(true)
            // Both delegates must be registered before the model delivers data, because the
            // adapter picks the delegate by each item's class.
            loadAdapter.register(
                ShopHomeResp.ShopHomeRespItem.MallGoodsListInfo::class.java,
                ShopItemDelegate()
            )
            loadAdapter.register(TextHeaderType::class.java, TextHeader(0))
            setLayoutManager(gridLayoutManager)
            // Adds 5 dp of spacing, with vertical set to true.
            addItemDecoration(SpaceItemDecoration(5.dp, vertical = true))
        }

        // The model needs the view attached before loadList so it has somewhere to deliver the
        // list.
        model.attach(this)
        model.loadList()
    }

    override fun onResume() {
        super.onResume()
        // asObj can yield null, for example when no user info is cached, and then the lines below
        // fall back to the default avatar, an empty name and a balance of "0".
        val user = AppConfig.userInfo.asObj(UserHomePageResp::class.java)
        findViewById<CircleImageView>(R.id.shop_avatar).bind(user?.headFace ?: "", R.mipmap.default_avatar)
        findViewById<TextView>(R.id.shop_nickname).text = user?.userName ?: ""
        // The elvis fallback only applies when removeExtraZero returns null, in which case the
        // text is "0".
        findViewById<TextView>(R.id.shop_coin_count).text =
            String.format("%s", user?.balance.removeExtraZero() ?: "0")

        // Started here and stopped in onStop, so the banner only animates while the screen is
        // visible.
        findViewById<TextBannerView>(R.id.shop_textBanner).startViewAnimator()
    }

    override fun onStop() {
        super.onStop()
        findViewById<TextBannerView>(R.id.shop_textBanner).stopViewAnimator()
    }

    /**
     * The IShopView callbacks below have empty bodies on this screen.
     */
    override fun getCashOutInfoSucceed(cashOutInfoResp: CashOutInfoResp) {
    }

    override fun castOutSucceed() {
    }

    override fun buyGoodsSucceed() {

    }

    override fun getGoodsInfoSucceed(goodsInfo: GoodsDetailResp) {
    }
}
