/*
 * Binds one expert ranking card with a header, three radio tabs and a three-column grid of
 * experts. The header depends on the host: in ExpertRecommendActivity it reads 人气榜 and shows the
 * top tip with no tabs or more link, and elsewhere it reads TOP牛人榜 with both. The tabs drive the
 * data. The radio group's listener refills the delegate's own dataList from one of the item's
 * three ordered lists. The grid's adapter is built on that same list, so a notify is all it needs.
 * The listener is set before any check, so the first checked tab already fills the grid.
 */
package com.galnonia.sports.ui.expert.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.expert.ExpertSimpleInfo
import com.galnonia.sports.ui.expert.adapter.ArticleExpertRankAdapter
import com.galnonia.sports.ui.expert.blog.item.RankItemWrapper
import com.galnonia.sports.ui.expert.recommend.ExpertRecommendActivity
import com.galnonia.sports.widgets.SpaceItemDecoration

/**
 * 专家排行榜条目
 */
class ExpertRankItemDelegate : ItemViewDelegate<RankItemWrapper, ExpertRankItemDelegate.ExpertRankHolder>() {

    //当前的榜单数据
    var dataList: MutableList<ExpertSimpleInfo> = mutableListOf()


    override fun onBindViewHolder(holder: ExpertRankHolder, item: RankItemWrapper) {

        when (holder.itemView.context) {
            is ExpertRecommendActivity -> {
                holder.title.text = "人气榜"
                holder.topTip.visible()
                holder.radioGroup.gone()
                holder.more.gone()
            }
            else -> {
                holder.title.text = "TOP牛人榜"
                holder.topTip.gone()
                holder.radioGroup.visible()
                holder.more.visible()
            }
        }
        // The listener is set again on each bind, so its closure reads the current item. The -1 id
        // sent by clearCheck matches no branch, which leaves the list empty. Each matched list
        // must be non-null, because !! throws otherwise.
        holder.radioGroup.setOnCheckedChangeListener { _: RadioGroup?, checkId: Int ->
            dataList.clear()
            when (checkId) {
                R.id.expert_item_rank_radio_hit_rate -> {
                    dataList.addAll(item.orderByHitRate!!)
                }
                R.id.expert_item_rank_radio_keep_win -> {
                    dataList.addAll(item.orderByStreak!!)
                }
                R.id.expert_item_rank_radio_record -> {
                    dataList.addAll(item.orderByRecord!!)
                }
            }
            holder.rankListView.adapter?.notifyDataSetChanged()
            // The tip also shows briefly during the -1 step of a rebind, until the following check
            // refills the list.
            holder.noData.visibility = if (dataList.isEmpty()) View.VISIBLE else View.GONE
        }
        holder.rankListView.let {
            // A null adapter marks a new holder. The layout manager, adapter and decoration are
            // set up once, so decorations don't pile up when the holder is reused. Checking hit
            // rate fires the listener set above.
            if (it.adapter == null) {
                it.layoutManager = GridLayoutManager(holder.itemView.context, 3)
                it.adapter = ArticleExpertRankAdapter(dataList)
                it.addItemDecoration(SpaceItemDecoration(5.dp, true))
                holder.radioHitRate.isChecked = true
            } else {
                // A rebind checks the chosen tab again, so the listener fills it from the new item.
                val checkedId = holder.radioGroup.checkedRadioButtonId
                holder.radioGroup.clearCheck()
                holder.radioGroup.check(checkedId)
            }
        }
        val more = holder.more
        more.singleClick(800) {
            go("/expert/rank/")
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ExpertRankHolder {
        return ExpertRankHolder(context.createView(parent, R.layout.article_type_expert_rank))
    }

    inner class ExpertRankHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.expert_item_rank_top_title)
        val topTip = itemView.findViewById<View>(R.id.expert_item_rank_top_tip)
        val radioGroup = itemView.findViewById<RadioGroup>(R.id.expert_item_rank_radioGroup)
        val radioHitRate = itemView.findViewById<RadioButton>(R.id.expert_item_rank_radio_hit_rate)
        val rankListView = itemView.findViewById<RecyclerView>(R.id.expert_item_rank_list)
        val noData = itemView.findViewById<TextView>(R.id.expert_item_rank_noDataTip)
        val more = itemView.findViewById<View>(R.id.expert_item_rank_more)
    }
}
