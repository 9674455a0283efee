/*
 * Supplies a list item for a plan chart row: it inflates the item layout and copies a
 * PlanChartItemWrapper's count, hit rate, record and streak texts into five TextViews.
 */
package com.galnonia.sports.ui.expert.home.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView

class PlanChartItemDelegate:BaseItemDelegate<PlanChartItemWrapper, PlanChartItemDelegate.PlanChartVH>(){

    /**
     * Each view is looked up once, when the holder is created, so binding only sets text.
     */
    inner class PlanChartVH(itemView:View):BaseViewHolder(itemView){
        val totalCount = bindView<TextView>(R.id.expert_chart_item_total_blog_count)
        val near7HitRate = bindView<TextView>(R.id.expert_chart_item_near_7_hit_rate)
        val nearRecord = bindView<TextView>(R.id.expert_chart_item_near_record)
        val nearStreakWin = bindView<TextView>(R.id.expert_chart_item_near_streak_win)
        val topStreakWin = bindView<TextView>(R.id.expert_chart_item_top_streak_win)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): PlanChartVH {
        return PlanChartVH(
            context.createView(parent, R.layout.expert_home_plan_chart_item)
        )
    }

    override fun onBindViewHolder(holder: PlanChartVH, item: PlanChartItemWrapper) {
        // For example, 12 becomes "12篇"; a null count is formatted as "null篇".
        holder.totalCount.text = "%d篇".format(item.totalRecommand)
        // The remaining fields are nullable strings set directly, so a null shows as empty text.
        holder.near7HitRate.text = item.near7HitRate
        holder.nearRecord.text = item.nearRecord
        holder.nearStreakWin.text = item.nearStreak
        holder.topStreakWin.text = item.topStreak
    }
}
