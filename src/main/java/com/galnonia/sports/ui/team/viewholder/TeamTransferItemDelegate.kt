/*
 * Fills one row of a team's transfer list from a TeamTransferData item: the player's avatar, name,
 * position, transfer time, amount, team and transfer type. Each text field that may be null is
 * replaced by an empty string, so a recycled view never keeps text from a previous item.
 */
package com.galnonia.sports.ui.team.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.friendTime
import com.galnonia.sports.repo.remote.resp.sport.TeamTransferData
import com.galnonia.sports.widgets.CircleImageView

class TeamTransferItemDelegate
    : BaseItemDelegate<TeamTransferData,
        TeamTransferItemDelegate.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: TeamTransferData) {
        // The default_avatar resource is passed alongside the image address for display when the
        // item has no picture.
        holder.avatar.bind(item.headFace, R.mipmap.default_avatar)
        holder.name.text = item.name ?: ""
        holder.professional.text = item.professional ?: ""
        // transferTime has no empty-string fallback here; it is formatted through friendTime.
        holder.time.text = item.transferTime.friendTime()
        holder.amount.text = item.transferMoneyText ?: ""
        holder.team.text = item.teamName ?: ""
        holder.type.text = item.transferType ?: ""
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder = ViewHolder(context.createView(parent, R.layout.team_transfer_item))

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val avatar = bindView<CircleImageView>(R.id.team_transfer_item_avatar)
        val name = bindView<TextView>(R.id.team_transfer_item_name)
        val professional = bindView<TextView>(R.id.team_transfer_item_professional)
        val time = bindView<TextView>(R.id.team_transfer_item_time)
        val amount = bindView<TextView>(R.id.team_transfer_item_amount)
        val team = bindView<TextView>(R.id.team_transfer_item_team)
        val type = bindView<TextView>(R.id.team_transfer_item_type)
    }
}
