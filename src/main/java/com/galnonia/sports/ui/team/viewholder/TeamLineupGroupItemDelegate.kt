/*
 * Binds one named lineup group whose players are shown in a nested two-column grid. Each bind
 * builds a MultiTypeAdapter that maps Player items to TeamLineupItemDelegate, so every player cell
 * is rendered by that delegate.
 */
package com.galnonia.sports.ui.team.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.sport.SportTeamLineupResp

class TeamLineupGroupItemDelegate : BaseItemDelegate<TeamLineupGroupData, TeamLineupGroupItemDelegate.ViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
        ViewHolder(context.createView(parent, R.layout.team_lineup_group_item))

    override fun onBindViewHolder(holder: ViewHolder, item: TeamLineupGroupData) {
        holder.title.text = item.name
        // A new adapter and layout manager are created on every bind, so a recycled row never
        // keeps the previous group's players or registrations.
        val multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter.register(SportTeamLineupResp.SportTeamLineupRespItem.Player::class.java, TeamLineupItemDelegate())
        holder.playerList.layoutManager = GridLayoutManager(holder.itemView.context, 2)
        holder.playerList.adapter = multiTypeAdapter
        // Items are set after the adapter is attached, and notifyDataSetChanged then makes the
        // grid lay out the new list.
        multiTypeAdapter.items = item.playerList
        multiTypeAdapter.notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val title:TextView = bindView(R.id.team_lineup_group_item_title)
        val playerList:RecyclerView = bindView(R.id.team_lineup_group_item_playerList)
    }
}
