/*
 * Shows a paged list of wallet log entries filtered by a type and a time value. newInstance puts
 * both values into the fragment arguments, and initView reads them back. initView then registers
 * the row delegate on the refresh layout's adapter, attaches itself to CoinDetailViewModel and
 * hands it the filters. The view model loads pages and pushes rows back through the
 * ICoinDetailView callbacks, and the delegate binds each row's title, time and in/out label.
 */
package com.galnonia.sports.ui.user.coin

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.user.WalletLogResp
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class CoinDetailFragment :

    BaseListFragment<ICoinDetailView, CoinDetailViewModel>(R.layout.coin_detail_fragment),
    ICoinDetailView {

    override val model by viewModels<CoinDetailViewModel>()

    companion object {

        // The keys "type" and "time" must match the ones initView reads, or it falls back to its
        // defaults.
        fun newInstance(type: Int, time: String): CoinDetailFragment {

            val args = Bundle()
            args.putInt("type", type)
            args.putString("time", time)
            val fragment = CoinDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Looked up on each access through view!!, so reading this before the view exists, or after it
     * is destroyed, throws.
     */
    override val refreshLayout: LoadRefreshLayout get() {
        return view!!.findViewById(R.id.coin_detail_loadLayout)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // A missing type becomes 0, and a missing time becomes the current year and month in the
        // "yyyy/MM" pattern.
        val type = arguments?.getInt("type", 0)!!
        val time = arguments?.getString(
            "time",
            TimeUtils.millis2String(System.currentTimeMillis(), "yyyy/MM")
        )!!

        val refreshLayout: LoadRefreshLayout = view!!.findViewById(R.id.coin_detail_loadLayout)
        val coinDetailItemDelegate = CoinDetailItemDelegate()
        // Rows of class WalletLogResp.Data are bound by this delegate, so it has to be registered
        // before any such items reach the adapter.
        refreshLayout.loadAdapter.register(
            WalletLogResp.Data::class.java,
            coinDetailItemDelegate
        )
        refreshLayout.addItemDecoration(SpaceItemDecoration(1.dp))
        // attach comes first so the model has a view for showTip and updateList; init only stores
        // the filters that loadList sends with each request.
        model.attach(this)
        model.init(type, time)


    }

    inner class CoinDetailItemDelegate :
        ItemViewDelegate<WalletLogResp.Data, CoinDetailItemDelegate.CoinDetailViewHolder>() {

        override fun onBindViewHolder(
            holder: CoinDetailViewHolder,
            item: WalletLogResp.Data
        ) {
            // The title joins description, currency name, a "+" only for incoming entries, and the
            // change amount after removeExtraZero.
            holder.title.text =
                "${item.description}${item.currencyName}${if (item.isIn) "+" else ""}${
                    item.changeNumber.removeExtraZero()
                }"
            holder.time.text = item.time
            holder.type.text = if (item.isIn) "收入" else "支出"
            // isIn chooses both the label text and its colour: red for incoming entries, blue
            // otherwise.
            holder.type.setTextColor(getColour(if (item.isIn) R.color.red_f97953 else R.color.blue_1e67fb))

        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup
        ): CoinDetailViewHolder {
            return CoinDetailViewHolder(context.createView(parent, R.layout.coin_detail_item))

        }

        /**
         * Inner so it can be named as the delegate's holder type; the three views are looked up
         * once per holder, not on every bind.
         */
        inner class CoinDetailViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

            val title: TextView = itemView.findViewById(R.id.coin_detail_item_title)

            val time: TextView = itemView.findViewById(R.id.coin_detail_item_time)

            val type: TextView = itemView.findViewById(R.id.coin_detail_item_type)
        }

    }


}
