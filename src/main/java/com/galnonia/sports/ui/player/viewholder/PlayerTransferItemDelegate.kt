/*
 * Renders one player transfer-log entry as a list row: onCreateViewHolder inflates the
 * player_transfer_item layout into a ViewHolder that looks up three text views, and
 * onBindViewHolder fills them with the entry's year and the names of the team left and the team
 * joined.
 */
package com.galnonia.sports.ui.player.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.sport.SportPlayerInfoResp

class PlayerTransferItemDelegate() : BaseItemDelegate<SportPlayerInfoResp.TransferLog, PlayerTransferItemDelegate.ViewHolder>() {
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        val time= bindView<TextView>(R.id.player_transfer_item_time)
        val fromTeam= bindView<TextView>(R.id.player_transfer_item_from)
        val toTeam= bindView<TextView>(R.id.player_transfer_item_to)
    }
    override fun onBindViewHolder(holder: ViewHolder, item: SportPlayerInfoResp.TransferLog) {
        // Null fields show as empty text, so a recycled row never keeps the values of the entry it
        // showed before.
        holder.time.text=item.year?:""
        holder.fromTeam.text=item.fromTeamName?:""
        holder.toTeam.text=item.inTeamName?:""
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(context.createView(parent, R.layout.player_transfer_item))
    }
}
