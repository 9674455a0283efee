/*
 * Shows one list of plan items, with the filter chosen by the type argument given through
 * newInstance. On start it hands itself to its view model and passes that type to it. It also
 * registers a delegate that draws each MyPlanResp.Data row. A tap opens the plan's detail route,
 * and a long press opens a menu. The menu's edit choice goes to the publish route, while take-down
 * and delete go to the model together with the row's adapter position. The success callbacks at
 * the end take such a position and update that single row.
 */
package com.galnonia.sports.ui.expert.plan

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.repo.remote.resp.expert.MyPlanResp
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

import kotlinx.android.synthetic.main.expert_plan_fragment.*

class ExpertPlanFragment : BaseListFragment<IExpertPlanView, ExpertPlanViewModel>(R.layout.expert_plan_fragment), IExpertPlanView {

    override val refreshLayout: LoadRefreshLayout get() = expert_plan_loadLayout

    // The viewModels delegate scopes the model to this fragment, so each pager page holds its own
    // instance.
    override val model by viewModels<ExpertPlanViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        model.attach(this)
        // The !! throws if the fragment was created without arguments, which is why instances
        // should come from newInstance. A missing key reads as 0.
        model.init(arguments!!.getInt("type"))
        expert_plan_loadLayout.loadAdapter.register(MyPlanResp.Data::class.java, ExpertPlanItemDelegate())
        expert_plan_loadLayout.addItemDecoration(SpaceItemDecoration(10.dp, true))
    }

    companion object {
        /**
         * The type goes into arguments rather than a field, so the framework restores it when it
         * recreates the fragment.
         */
        fun newInstance(type: Int): ExpertPlanFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            return ExpertPlanFragment().apply { arguments = bundle }
        }
    }

    inner class ExpertPlanItemDelegate : ItemViewDelegate<MyPlanResp.Data, ExpertPlanItemDelegate.ExpertPlanViewHolder>() {


        override fun onBindViewHolder(holder: ExpertPlanViewHolder, item: MyPlanResp.Data) {
            holder.title.text = item.title
            // Comparing against true makes a null isRefund fall through to the second label.
            holder.type.text = String.format("类型：%s", if (item.isRefund == true) "不中返还" else "不返还")
            // A null count or amount is shown as 0 instead of failing the %d format.
            holder.viewCount.text = String.format("点击：%d阅读", item.viewsCount ?: 0)
            holder.time.text = String.format("时间：%s", item.time)
            holder.price.text = String.format("%d金豆", item.amount ?: 0)

            // 根据code显示
            when (item.stateCode) {
                // Codes other than 0, 1 and 2 clear the icon.
                0 -> holder.state.setImageResource(R.mipmap.plan_state_ongoing)
                1 -> holder.state.setImageResource(R.mipmap.plan_state_win)
                2 -> holder.state.setImageResource(R.mipmap.plan_state_loss)
                else -> holder.state.setImageDrawable(null)
            }
            holder.itemView.run {
                setOnLongClickListener {
                    showItemMenu(holder, item)
                    // Returning true consumes the long press, so the tap handler does not also
                    // fire.
                    return@setOnLongClickListener true
                }
                setOnClickListener {
                    val now = System.currentTimeMillis()
                    // A tap within 800 ms of the last recorded one is ignored unless the view is
                    // Checkable. For example, with lastClickTime 1000 a tap at 1500 is dropped
                    // (500 ms), while a tap at 1900 passes (900 ms) and resets lastClickTime.
                    if (now - lastClickTime > 800 || this is Checkable) {
                        lastClickTime = now
                        // 跳转方案详情
                        val bundle = Bundle().apply {
                            // A null id is sent as planId 0.
                            putInt("planId", item.id ?: 0)
                        }
                        go("/expert/plan/detail", bundle)
                    }
                }
            }
        }

        fun showItemMenu(holder: ExpertPlanViewHolder, item: MyPlanResp.Data) {
            AlertDialog.Builder(holder.itemView.context)
                    .setItems(arrayOf("编辑", "下架", "删除")) { di, i ->
                        di.dismiss()
                        // i is the index into the label array above, so reordering the labels
                        // changes which action runs.
                        when (i) {
                            0 -> {
                                val bundle = Bundle().apply {
                                    // Unlike the tap path, a null id here throws instead of
                                    // falling back to 0.
                                    putInt("planId", item.id!!)
                                }
                                go("/expert/publish/", bundle)
                            }

                            1 -> {
                                // The position is read when the choice is made and sent along with
                                // the id. The success callbacks below expect a position of this
                                // kind.
                                model.offPlan(item.id, getPosition(holder))
                            }

                            2 -> {
                                model.deleteItem(item.id, getPosition(holder))
                            }
                        }
                    }
                    .setPositiveButton("取消") { di, _ ->
                        di.dismiss()
                    }
                    .create()
                    .show()
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): ExpertPlanViewHolder {
            return ExpertPlanViewHolder(context.createView(parent, R.layout.expert_plan_item))
        }

        /**
         * Each view is looked up once when the holder is created, so binding does not search the
         * layout again.
         */
        inner class ExpertPlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title = itemView.findViewById<TextView>(R.id.expert_plan_item_title)
            val type = itemView.findViewById<TextView>(R.id.expert_plan_item_type)
            val viewCount = itemView.findViewById<TextView>(R.id.expert_plan_item_viewCount)
            val time = itemView.findViewById<TextView>(R.id.expert_plan_item_time)
            val price = itemView.findViewById<TextView>(R.id.expert_plan_item_price)
            val state = itemView.findViewById<ImageView>(R.id.expert_plan_item_state)
        }

    }

    override fun deletePlanSucceed(adapterPosition: Int) {
        expert_plan_loadLayout.notifyItemRemoved(adapterPosition)
    }

    override fun offPlanSucceed(adapterPosition: Int) {
        // The cast throws if the item at that position is not a MyPlanResp.Data. The row is
        // updated in place and rebound instead of reloading the list.
        val item = expert_plan_loadLayout.items[adapterPosition] as MyPlanResp.Data
        item.state = "已下架"
        expert_plan_loadLayout.notifyItemChanged(adapterPosition)
    }

}
