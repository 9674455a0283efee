/*
 * Binds a BasketballTeamInfo to a basketball team info row. The layout is inflated in
 * onCreateViewHolder, and its four TextViews are looked up once in ViewHolder. Binding then only
 * assigns text to them.
 */
package com.galnonia.sports.ui.team.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView

class BasketballTeamInfoItemDelegate : BaseItemDelegate<BasketballTeamInfo, BasketballTeamInfoItemDelegate.ViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(context.createView(parent, R.layout.team_basketball_info_item))
    }

    /**
     * Each field is handled on its own, and a null field shows the same placeholder text, so a
     * partly filled item still sets all four views.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: BasketballTeamInfo) {
        holder.region.text = item.region ?: "暂无数据"
        holder.playField.text = item.playField ?: "暂无数据"
        holder.prize.text = item.prize ?: "暂无数据"
        holder.officialSite.text = item.officialSite ?: "暂无数据"
    }

    /**
     * Views are looked up by id when the holder is built, so the layout must contain all four ids.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val region = bindView<TextView>(R.id.basketball_team_info_region)
        val playField = bindView<TextView>(R.id.basketball_team_info_field)
        val prize = bindView<TextView>(R.id.basketball_team_info_prize)
        val officialSite = bindView<TextView>(R.id.basketball_team_info_official_site)
    }
}
