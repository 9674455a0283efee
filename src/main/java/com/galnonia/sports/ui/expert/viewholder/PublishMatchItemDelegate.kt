/*
 * Shows one match to pick when publishing: league name, start time and a "home VS visiting" line.
 * A tap passes the bound item to the optional callback.
 */
package com.galnonia.sports.ui.expert.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.sport.SportsListRespItem

/**
 * 发榜选场列表
 */
class PublishMatchItemDelegate(val callback: ((SportsListRespItem) -> Unit)? = null) :
    BaseItemDelegate<SportsListRespItem, PublishMatchItemDelegate.PublishMatchViewHolder>() {

    override fun onBindViewHolder(holder: PublishMatchViewHolder, item: SportsListRespItem) {
        holder.leagueName.text = item.leagueName ?: ""
        holder.time.text = item.startPlayingTime
        // Null team names become empty strings. For example, home "A" with a null visiting team
        // reads "A VS ".
        holder.teamInfo.text = String.format("%s VS %s", item.homeTeamName ?: "", item.visitingTeamName ?: "")
        // The click action is set again on each bind, so a recycled row reports the item it now
        // shows. With no callback, a tap does nothing.
        holder.itemView.singleClick(800) {
            callback?.invoke(item)
        }
    }

    public override fun onCreateViewHolder(context: Context, parent: ViewGroup): PublishMatchViewHolder {
        val root = context.createView(parent, R.layout.expert_publish_match_list_item)
        return PublishMatchViewHolder(root)
    }

    class PublishMatchViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val leagueName: TextView = this.bindView(R.id.expert_publish_match_item_league)
        val time: TextView = this.bindView(R.id.expert_publish_match_item_time)
        val teamInfo: TextView = this.bindView(R.id.expert_publish_match_item_team_info)
    }
}
