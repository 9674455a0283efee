/*
 * Shows a coin balance screen with a cash-out button, a horizontal row of three shortcut cards and
 * a grid list. initView sets up each of these views, then observes CoinAreaDataResp from
 * ShopViewModel to fill in the balance texts, attaches the activity to the model and starts
 * loadCoinAreaData. Results come back through the IShopView callbacks: updateList hands rows to
 * the grid and showTip shows a message in it. An options menu item opens the coin detail route.
 */
package com.galnonia.sports.ui.shop

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.SuperTextView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.repo.remote.resp.game.GameHomeDataResp
import com.galnonia.sports.repo.remote.resp.shop.CashOutInfoResp
import com.galnonia.sports.repo.remote.resp.shop.CoinAreaDataResp
import com.galnonia.sports.repo.remote.resp.shop.GoodsDetailResp
import com.galnonia.sports.repo.remote.resp.shop.ShopHomeResp
import com.galnonia.sports.ui.expert.viewholder.TextHeader
import com.galnonia.sports.ui.expert.viewholder.TextHeaderType
import com.galnonia.sports.ui.game.viewholder.BetItemDelegate
import com.galnonia.sports.ui.shop.viewholder.ShopItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.MyScrollView
import com.galnonia.sports.widgets.SpaceItemDecoration

class CoinActivity : BaseActivity(R.layout.shop_coin_activity), IShopView {

    /**
     * Adapter for the shortcut row. Its items are coinTypeListData, which initView fills once with
     * three CoinQuickItem entries.
     */
    private val coinTypeAdapter = MultiTypeAdapter()
    private val coinTypeListData: MutableList<Any> = mutableListOf()
    private val model by viewModels<ShopViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        gradientToolbarWithScrollView(findViewById<MyScrollView>(R.id.coin_scrollView), arrayOf())
        findViewById<TextView>(R.id.toolbar_title).text = "金豆专区"
        findViewById<SuperTextView>(R.id.shop_coin_cash_out).apply {
            // Ignore repeated clicks within 800 ms
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // A click within 800 ms of lastClickTime is dropped. The check passes at once when
                // the view implements Checkable, so for such views the gap does not apply.
                if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    go("/shop/cashOut")
                }
            }
        }
        // The order of these adds sets the left-to-right order of the cards. Each routePath is
        // passed unchanged to go when its card is clicked.
        coinTypeListData.add(CoinQuickItem(R.mipmap.coin_shop_card, "/shop/"))
        coinTypeListData.add(CoinQuickItem(R.mipmap.coin_game_card, "/game/"))
        coinTypeListData.add(CoinQuickItem(R.mipmap.coin_earn_card, "/task/"))
        // Maps CoinQuickItem to CoinTypeItemDelegate, so every item in this row is drawn by that
        // delegate.
        coinTypeAdapter.register(CoinQuickItem::class.java, CoinTypeItemDelegate())
        coinTypeAdapter.items = coinTypeListData
        findViewById<RecyclerView>(R.id.shop_coin_type_list).apply {
            layoutManager = LinearLayoutManager(this@CoinActivity, RecyclerView.HORIZONTAL, false)
            adapter = coinTypeAdapter
            addItemDecoration(SpaceItemDecoration(10.dp))
        }
        // The grid has 3 columns. The lookup reads the item at the given position from the load
        // layout. A goods item takes 1 span, so goods show three per row. Headers, bet items and
        // any other type take all 3 spans and fill a full row.
        val gridLayoutManager = GridLayoutManager(this, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val item = findViewById<LoadRefreshLayout>(R.id.coin_loadLayout).items[position]
                    return when (item) {
                        is TextHeaderType -> 3
                        is ShopHomeResp.ShopHomeRespItem.MallGoodsListInfo -> 1
                        else -> 3
                    }
                }
            }
        }
        // The three registered types are the row types the grid can draw. Refresh and load-more
        // are turned off, so rows only arrive through updateList.
        findViewById<LoadRefreshLayout>(R.id.coin_loadLayout).apply {
            loadAdapter.register(TextHeaderType::class.java, TextHeader(0))
            loadAdapter.register(
                ShopHomeResp.ShopHomeRespItem.MallGoodsListInfo::class.java,
                ShopItemDelegate()
            )
            loadAdapter.register(
                GameHomeDataResp.GuessGamesListViewModel.Data::class.java,
                BetItemDelegate()
            )
            setLayoutManager(gridLayoutManager)
            setEnableRefresh(false)
            setEnableLoadMore(false)
            addItemDecoration(SpaceItemDecoration(5.dp, true))
        }

        // Runs each time the model posts a CoinAreaDataResp. The first view shows the balance. The
        // second shows CanConvertibleCash inside a label string. Both values pass through
        // removeExtraZero first.
        model.getObserver(CoinAreaDataResp::class.java).observe(this) {
            findViewById<TextView>(R.id.shop_coin_count).apply { text = String.format("%s", it.balance.removeExtraZero()) }
            findViewById<TextView>(R.id.shop_coin_moneyCount).apply { text = String.format("可兑换现金：%s元", it.CanConvertibleCash.removeExtraZero()) }
        }
        model.attach(this)
        model.loadCoinAreaData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Adds one text item with id 0, which onOptionsItemSelected matches. SHOW_AS_ACTION_ALWAYS
        // keeps it in the toolbar instead of the overflow menu.
        menu?.add(0, 0, 0, "明细")?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only id 0 routes to the detail screen. The method returns super's result in every case.
        if (item.itemId == 0) {
            go("/user/coin/detail/")
        }
        return super.onOptionsItemSelected(item)
    }

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
        // The list is copied into a mutable list for loadDataSuccess. noMoreData is passed through
        // even though load-more is disabled.
        findViewById<LoadRefreshLayout>(R.id.coin_loadLayout).loadDataSuccess(dataList.toMutableList(), noMoreData)
    }

    override fun clearListData() {
    }

    override fun finishLoadWithWrong(wrong: String) {
    }

    override fun showTip(tip: String, imgRes: Int) {
        // Passes the tip text and image resource straight to the load layout.
        findViewById<LoadRefreshLayout>(R.id.coin_loadLayout).showTip(tip, imgRes)
    }

    override fun getGoodsInfoSucceed(goodsInfo: GoodsDetailResp) {

    }

    override fun castOutSucceed() {

    }

    override fun getCashOutInfoSucceed(cashOutInfoResp: CashOutInfoResp) {

    }

    override fun buyGoodsSucceed() {

    }

    /**
     * Binds each CoinQuickItem to the shop_coin_type_item layout. It loads the item's icon and
     * sets a debounced click that routes to the item's path.
     */
    inner class CoinTypeItemDelegate :
        ItemViewDelegate<CoinQuickItem, CoinTypeItemDelegate.CoinTypeViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup): CoinTypeViewHolder =
            CoinTypeViewHolder(context.createView(parent, R.layout.shop_coin_type_item))

        override fun onBindViewHolder(holder: CoinTypeViewHolder, item: CoinQuickItem) {
            holder.iv.apply {
                // Loads the drawable resource id into the card's image view, with the request tied
                // to the holder's view.
                Glide.with(holder.itemView).load(item.iconResId).into(this)
                // Ignore repeated clicks within 800 ms
                setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    // The same 800 ms guard as the cash-out button. Here `this` is the ImageView.
                    if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
                        lastClickTime = currentTimeMillis
                        go(item.routePath)
                    }
                }
            }
        }

        inner class CoinTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Looks up the icon once, when the holder is created, so each bind reuses the stored
             * view.
             */
            val iv: ImageView = itemView.findViewById(R.id.shop_coin_quick_item_icon)
        }
    }

    /**
     * A data class, so two cards with the same icon and route compare equal.
     */
    data class CoinQuickItem(
        val iconResId: Int,
        val routePath: String
    )
}
