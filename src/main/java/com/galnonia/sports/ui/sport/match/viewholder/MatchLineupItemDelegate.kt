/*
 * Draws one MatchLineupItemData as a side-by-side row from sport_match_lineup_item, with the home
 * player on one side and the guest on the other. Each side has a name and a round avatar. Both
 * sides are bound the same way, so a row with only one side filled in still binds.
 */
package com.galnonia.sports.ui.sport.match.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.widgets.CircleImageView

class MatchLineupItemDelegate : BaseItemDelegate<MatchLineupItemData, MatchLineupItemDelegate.ViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(context.createView(parent, R.layout.sport_match_lineup_item))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MatchLineupItemData) {
        // A null name becomes an empty string, so a recycled holder never keeps the previous row's
        // text.
        holder.homeTeamPlayer.text = item.homeTeamPlayer ?: ""
        // default_avatar is passed alongside the avatar URL, which may be null.
        holder.homeTeamPlayerAvatar.bind(item.homeTeamPlayerAvatar, R.mipmap.default_avatar)

        holder.guestTeamPlayer.text = item.guestTeamPlayer ?: ""
        holder.guestTeamPlayerAvatar.bind(item.guestTeamPlayerAvatar, R.mipmap.default_avatar)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val homeTeamPlayer: TextView = bindView(R.id.match_lineup_item_homeTeam_player)
        val homeTeamPlayerAvatar: CircleImageView = bindView(R.id.match_lineup_item_homeTeam_player_avatar)
        val guestTeamPlayer: TextView = bindView(R.id.match_lineup_item_guestTeam_player)
        val guestTeamPlayerAvatar: CircleImageView = bindView(R.id.match_lineup_item_guestTeam_player_avatar)
    }
}
