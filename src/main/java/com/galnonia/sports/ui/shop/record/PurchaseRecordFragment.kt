/*
 * Lists purchase records for one state filter. newInstance stores the filter under "type", and
 * initView registers the row delegate on the LoadRefreshLayout, attaches this view to the model,
 * and passes the filter to model.init. Each PurchaseRecordResp.Data row is bound by the inner
 * delegate, which fills the image, title and time, turns goodsState into a status label, and
 * formats the paid amount.
 */
package com.galnonia.sports.ui.shop.record

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.shop.CashOutInfoResp
import com.galnonia.sports.repo.remote.resp.shop.GoodsDetailResp
import com.galnonia.sports.repo.remote.resp.shop.PurchaseRecordResp
import com.galnonia.sports.ui.shop.IShopView
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class PurchaseRecordFragment :
    BaseListFragment<IShopView, PurchaseRecordViewModel>(R.layout.shop_purchase_record_fragment),
    IShopView {

    override val model: PurchaseRecordViewModel by viewModels()


    /**
     * view!! throws if it is read before onCreateView or after onDestroyView, so only use it while
     * the fragment's view exists.
     */
    override val refreshLayout: LoadRefreshLayout get() =
        view!!.findViewById(R.id.shop_purchase_record_loadLayout)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        view!!.findViewById<LoadRefreshLayout>(R.id.shop_purchase_record_loadLayout).apply {
            // The delegate must be registered before the model delivers rows, because the adapter
            // matches rows to delegates by class.
            loadAdapter.register(PurchaseRecordResp.Data::class.java, GameRuleItemDelegate())
            addItemDecoration(SpaceItemDecoration(1.dp))
        }

        model.attach(this)
        // If no arguments were set, the filter falls back to 0, which is the awaiting-shipment
        // tab, not the all-records value -1.
        model.init(arguments?.getInt("type") ?: 0)
    }

    /**
     * The IShopView callbacks below have empty bodies in this list.
     */
    override fun getCashOutInfoSucceed(cashOutInfoResp: CashOutInfoResp) {
    }

    override fun castOutSucceed() {
    }

    override fun buyGoodsSucceed() {
    }

    override fun getGoodsInfoSucceed(goodsInfo: GoodsDetailResp) {
    }

    /**
     * Declared inner so it can reach the enclosing fragment's members.
     */
    inner class GameRuleItemDelegate :
        ItemViewDelegate<PurchaseRecordResp.Data, GameRuleItemDelegate.GameRuleViewHolder>() {


        override fun onBindViewHolder(
            holder: GameRuleViewHolder,
            item: PurchaseRecordResp.Data
        ) {
            holder.icon.bind(item.mainImgUrl)
            holder.title.text = item.goodsTitle
            // A null createTime shows an empty time rather than the text "null".
            holder.time.text = item.createTime ?: ""

            // A null or negative goodsState skips changeState, so the state text is left empty for
            // that row.
            holder.state.text = ""
            item.goodsState?.also {
                if (it > -1) {
                    changeState(holder, it)
                }
            }
            // A paymentAmount of 50 shows as "-50金豆", and a null amount shows as "-0金豆".
            holder.amount.text = "-%d金豆".format(item.paymentAmount ?: 0)

        }

        /**
         * Codes 0, 1 and 2 map to their own labels, and any other non-negative code falls back to
         * the same label as 0; for example, state 5 shows "待发货".
         */
        private fun changeState(holder: GameRuleViewHolder, state: Int) {
            holder.state.text = when (state) {
                0 -> "待发货"
                1 -> "待收货"
                2 -> "已完成"
                else -> "待发货"
            }

        }

        /**
         * Inflates one record row per new holder, and the RecyclerView reuses it for later rows.
         */
        override fun onCreateViewHolder(context: Context, parent: ViewGroup): GameRuleViewHolder =
            GameRuleViewHolder(context.createView(parent, R.layout.shop_purchase_record_item))

        /**
         * Looks up the row's child views once when the holder is created, so binding does not
         * repeat findViewById.
         */
        inner class GameRuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val icon: ImageView =
                itemView.findViewById(R.id.shop_purchase_record_item_icon)
            val title: TextView =
                itemView.findViewById(R.id.shop_purchase_record_item_title)
            val time: TextView =
                itemView.findViewById(R.id.shop_purchase_record_item_time)
            val state: TextView =
                itemView.findViewById(R.id.shop_purchase_record_item_state)
            val amount: TextView =
                itemView.findViewById(R.id.shop_purchase_record_item_amount)
        }
    }

    companion object {
        /**
         * The typeId is read back in initView under the same "type" key; -1 selects all records.
         */
        fun newInstance(typeId: Int): PurchaseRecordFragment {
            return PurchaseRecordFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", typeId)
                }
            }
        }
    }
}
