/*
 * Binds a data-overview card with two radio tabs, hit rate and session, above a vertical list.
 * Choosing a tab refills the delegate's dataList from the matching list in the
 * RecordOverViewWrapper. The adapter wraps that same dataList, so a notify is enough to redraw.
 * The first bind builds the list and checks the hit-rate tab. Later binds re-check the current
 * tab, so the new item's data is loaded.
 */
package com.galnonia.sports.ui.expert.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.expert.ExpertRecordResp
import com.galnonia.sports.ui.expert.adapter.ExpertOverviewAdapter
import com.galnonia.sports.widgets.SpaceItemDecoration

/**
 * 数据概览
 */
class OverViewViewItemDelegate :
    ItemViewDelegate<RecordOverViewWrapper, OverViewViewItemDelegate.ExpertOverViewHolder>() {


    //当前的榜单数据
    var dataList: MutableList<ExpertRecordResp.OverViewRecordListData> = mutableListOf()


    override fun onBindViewHolder(holder: ExpertOverViewHolder, item: RecordOverViewWrapper) {

        // The listener is replaced on each bind, so it reads the current item. The -1 id from
        // clearCheck empties the list without refilling it. A null hitOfRateList or sessionList
        // makes !! throw.
        holder.radioGroup.setOnCheckedChangeListener { _: RadioGroup?, checkId: Int ->
            dataList.clear()
            when (checkId) {
                R.id.expert_home_plan_overview_radio_hit_rate -> {
                    dataList.addAll(item.hitOfRateList!!)
                }
                R.id.expert_home_plan_overview_radio_session -> {
                    dataList.addAll(item.sessionList!!)
                }
            }
            holder.rankListView.adapter?.notifyDataSetChanged()
        }
        holder.rankListView.let {
            if (it.adapter == null) {
                it.layoutManager = LinearLayoutManager(holder.itemView.context)
                it.adapter = ExpertOverviewAdapter(dataList)
                it.addItemDecoration(SpaceItemDecoration(1.dp))
                holder.radioHitRate.isChecked = true
            } else {
                // Calling clearCheck and then check makes the listener fire even though the same
                // tab stays selected. RadioGroup.check returns early for an id that is already
                // checked, so check alone would not reload.
                val checkedId = holder.radioGroup.checkedRadioButtonId
                holder.radioGroup.clearCheck()
                holder.radioGroup.check(checkedId)
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ExpertOverViewHolder {
        return ExpertOverViewHolder(context.createView(parent, R.layout.expert_home_plan_overview_item))
    }

    inner class ExpertOverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioGroup =
            itemView.findViewById<RadioGroup>(R.id.expert_home_plan_overview_rank_radioGroup)
        val radioHitRate =
            itemView.findViewById<RadioButton>(R.id.expert_home_plan_overview_radio_hit_rate)
        val rankListView = itemView.findViewById<RecyclerView>(R.id.expert_home_plan_overview_list)
    }
}
