/*
 * Shows one list of plan orders, filtered by a type code kept in the fragment's arguments.
 * newInstance stores the code under "type", and initView reads it back, attaches the fragment to
 * its view model and passes the code on. initView also registers a delegate that turns each order
 * into a row. Each row shows the title, user, order number, time, a price in 金豆 and a state icon
 * chosen by stateCode.
 */
package com.galnonia.sports.ui.expert.order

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
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.expert.MyPlanOrderResp
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class ExpertOrderFragment : BaseListFragment<IExpertOrderView, ExpertOrderViewModel>(
    R.layout.expert_order_fragment
), IExpertOrderView {

    override val model by viewModels<ExpertOrderViewModel>()

    /**
     * Looked up again on every access from the fragment's root view, so the view!! throws if this
     * is read before the view exists or after it is gone.
     */
    override val refreshLayout: LoadRefreshLayout get() {
        return view!!.findViewById<LoadRefreshLayout>(R.id.expert_order_loadLayout)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The model's loadList reports results through its view (showTip, updateList), so the
        // fragment is attached before any load.
        model.attach(this)
        // Throws only when arguments are null, as with a fragment built without newInstance; if
        // arguments exist but lack the key, getInt gives 0.
        val type = arguments?.getInt("type")!!
        model.init(type)
        refreshLayout.run {
            // Rows whose item class is PlanOrderData are bound by the delegate below.
            loadAdapter.register(
                MyPlanOrderResp.PlanOrderData::class.java,
                ExpertOrderItemDelegate()
            )
            addItemDecoration(SpaceItemDecoration(10.dp, true))
        }
    }

    inner class ExpertOrderItemDelegate :
        ItemViewDelegate<MyPlanOrderResp.PlanOrderData, ExpertOrderItemDelegate.ExpertOrderViewHolder>() {
        inner class ExpertOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title = itemView.findViewById<TextView>(R.id.expert_order_item_title)
            val user = itemView.findViewById<TextView>(R.id.expert_order_item_target)
            val orderNo = itemView.findViewById<TextView>(R.id.expert_order_item_no)
            val time = itemView.findViewById<TextView>(R.id.expert_order_item_time)
            val price = itemView.findViewById<TextView>(R.id.expert_order_item_price)
            val state = itemView.findViewById<ImageView>(R.id.expert_order_item_state)
        }

        override fun onBindViewHolder(
            holder: ExpertOrderViewHolder,
            item: MyPlanOrderResp.PlanOrderData
        ) {
            holder.run {
                title.text = item.title
                user.text = String.format("用户：%s", item.userName)
                orderNo.text = String.format("单号：%s", item.orderNo)
                time.text = String.format("时间：%s", item.time)
                // A null amount shows as "0金豆".
                price.text = String.format("%d金豆", item.amount ?:0)
                // The else branch clears the icon because holders are recycled; without it, a row
                // with an unknown code would keep the previous row's icon.
                when (item.stateCode) {
                    0 -> {
                        state.setImageResource(R.mipmap.plan_state_ongoing)
                    }
                    1 -> {
                        state.setImageResource(R.mipmap.plan_state_win)
                    }

                    3 -> {
                        state.setImageResource(R.mipmap.order_state_refund)
                    }
                    else -> {
                        state.setImageDrawable(null)
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup
        ): ExpertOrderViewHolder {
            return ExpertOrderViewHolder(context.createView(parent, R.layout.expert_order_item))
        }

    }

    companion object {
        /**
         * The type is put in the arguments rather than a field, so initView can read it back with
         * getInt("type").
         */
        fun newInstance(type: Int): ExpertOrderFragment {
            val args = Bundle()
            args.putInt("type", type)
            val f = ExpertOrderFragment()
            f.arguments = args
            return f
        }
    }
}
