/*
 * Binds a FootballTeamInfo to a football club info row. onCreateViewHolder inflates
 * team_football_info_item, and FootballTeamInfoVH looks up the six TextViews once for reuse.
 * onBindViewHolder copies each field into its view.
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

/**
 * 俱乐部基础信息
 */
class FootballTeamInfoItemDelegate: BaseItemDelegate<FootballTeamInfo, FootballTeamInfoItemDelegate.FootballTeamInfoVH>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): FootballTeamInfoVH {
        return FootballTeamInfoVH(context.createView(parent, R.layout.team_football_info_item))
    }

    /**
     * Every view is set on each bind, with a placeholder for null, so a recycled holder never
     * keeps text from an earlier item.
     */
    override fun onBindViewHolder(holder: FootballTeamInfoVH, item: FootballTeamInfo) {
        holder.region.text = item.region ?: "暂无数据"
        holder.createTime.text = item.createTime ?: "暂无数据"
        holder.playField.text = item.playField ?: "暂无数据"
        holder.capacity.text = item.capacity ?: "暂无数据"
        holder.address.text = item.address ?: "暂无数据"
        holder.officialSite.text = item.officialSite ?: "暂无数据"
    }

    /**
     * All six ids must exist in team_football_info_item, because each lookup runs when the holder
     * is built.
     */
    inner class FootballTeamInfoVH(itemView: View) : BaseViewHolder(itemView) {
        val region = bindView<TextView>(R.id.football_team_info_region)
        val createTime = bindView<TextView>(R.id.football_team_info_createTime)
        val playField = bindView<TextView>(R.id.football_team_info_field)
        val capacity = bindView<TextView>(R.id.football_team_info_capacity)
        val address = bindView<TextView>(R.id.football_team_info_address)
        val officialSite = bindView<TextView>(R.id.football_team_info_official_site)
    }
}
