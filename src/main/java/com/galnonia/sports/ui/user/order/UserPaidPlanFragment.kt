/*
 * Shows one status tab of purchased plans as a list. The fragment reads its status type from the
 * arguments that newInstance sets, attaches itself to the view model and hands it that type, and
 * draws each plan item through the inner delegate. A long press on an item opens a confirmation
 * dialog. On confirm, the view model is asked to delete the plan by id and list position. The
 * success callback deletePaidPlanSucceed then animates that row's removal.
 */
package com.galnonia.sports.ui.user.order

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.IBaseView
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.user.GetPaidPlanResp
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class UserPaidPlanFragment :
    BaseListFragment<IUserPaidPlanView, UserPaidPlanViewModel>(R.layout.user_paid_plan_fragment),
    IUserPaidPlanView {
    private val viewModel: UserPaidPlanViewModel by viewModels()
    override val model get() = viewModel

    /**
     * Looked up on every access through requireView, so reading it before the view exists or after
     * it is destroyed throws.
     */
    override val refreshLayout: LoadRefreshLayout get() {
        return requireView().findViewById(R.id.user_paid_plan_loadLayout)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The fragment is attached as the view before init receives the type.
        viewModel.attach(this)
        // Throws only when there are no arguments at all. Arguments without the type key yield 0,
        // the ongoing tab, so fragments should come from newInstance.
        viewModel.init(arguments?.getInt("type") ?: throw NullPointerException())
        requireView().findViewById<LoadRefreshLayout>(R.id.user_paid_plan_loadLayout).apply {
            // Items of type GetPaidPlanResp.Data in the load adapter are drawn by the delegate
            // below.
            loadAdapter.register(GetPaidPlanResp.Data::class.java, ExpertOrderItemDelegate())
            addItemDecoration(SpaceItemDecoration(10.dp, true))
        }
    }

    override fun deletePaidPlanSucceed(adapterPosition: Int) {
        // Only tells the list that the row at this position was removed; the backing data is not
        // changed here.
        requireView().findViewById<LoadRefreshLayout>(R.id.user_paid_plan_loadLayout)
            .notifyItemRemoved(adapterPosition)
    }

    inner class ExpertOrderItemDelegate :
        ItemViewDelegate<GetPaidPlanResp.Data, ExpertOrderItemDelegate.ExpertOrderViewHolder>() {
        override fun onBindViewHolder(
            holder: ExpertOrderViewHolder,
            item: GetPaidPlanResp.Data,
        ) {
            holder.title.text = item.title
            holder.forecast.text = String.format("投注：%s", item.forecastResults)
            holder.orderNo.text = String.format("单号：%s", item.orderNo)
            holder.time.text = String.format("时间：%s", item.time)
            // A null amount prints as 0, giving "0金豆".
            holder.price.text = String.format("%d金豆", item.amount ?: 0)
            // Codes 0, 1 and 3 match the tab types. Any other code, null included, clears the
            // image.
            when (item.stateCode) {
                0 -> holder.state.setImageResource(R.mipmap.plan_state_ongoing)
                1 -> holder.state.setImageResource(R.mipmap.plan_state_win)
                3 -> holder.state.setImageResource(R.mipmap.order_state_refund)
                else -> holder.state.setImageDrawable(null)
            }
            // Long press asks whether to delete the plan
            holder.itemView.setOnLongClickListener {
                deleteItem(holder, item)
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
        }

        private fun deleteItem(holder: ExpertOrderViewHolder, item: GetPaidPlanResp.Data) {
            // The position comes from getPosition when the user confirms, not when the item was
            // bound, so it reflects where the holder sits at that moment; cancel only closes the
            // dialog.
            AlertDialog.Builder(holder.itemView.context)
                .setMessage("确定要删除该方案吗？")
                .setNegativeButton("取消") { di, _ ->
                    di.dismiss()
                }.setPositiveButton("确定") { di, _ ->
                    viewModel.deletePaidPlan(item.id, getPosition(holder))
                    di.dismiss()
                }.create().show()
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
        ) = ExpertOrderViewHolder(context.createView(parent, R.layout.user_paid_plan_item))

        /**
         * Looks up the item's views once per holder, so binding only sets their contents.
         */
        inner class ExpertOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title: TextView = itemView.findViewById(R.id.user_paid_plan_item_title)
            val forecast: TextView = itemView.findViewById(R.id.user_paid_plan_item_forecast)
            val orderNo: TextView = itemView.findViewById(R.id.user_paid_plan_item_no)
            val time: TextView = itemView.findViewById(R.id.user_paid_plan_item_time)
            val price: TextView = itemView.findViewById(R.id.user_paid_plan_item_price)
            val state: ImageView = itemView.findViewById(R.id.user_paid_plan_item_state)
        }
    }

    companion object {
        /**
         * Stores the type under the key that initView reads; the activity passes -1, 0, 1 and 3.
         */
        fun newInstance(type: Int): UserPaidPlanFragment {
            return UserPaidPlanFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }
}
