/*
 * Renders one entry of a player ranking list and opens that player's page on tap. The displayed
 * rank is not read from the data; it is derived from the row's position in the list, so the list
 * must already be in ranking order. The first three positions get highlighted rank and score
 * colours.
 */
package com.galnonia.sports.ui.main.data.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.sport.SportPlayerListResp
import com.galnonia.sports.widgets.CircleImageView

class PlayerItemDelegate(private val isFootball: Boolean) : BaseItemDelegate<SportPlayerListResp.Data, PlayerItemDelegate.MemberViewHolder>() {
    override fun onBindViewHolder(
        holder: MemberViewHolder,
        item: SportPlayerListResp.Data
    ) {
        holder.apply {
            rootView.singleClick(800) {
                go("/player/", Bundle().apply {
                    putBoolean("isFootball", isFootball)
                    // A missing playerId is sent as 0 rather than left out of the bundle.
                    putInt("playerId", item.playerId ?: 0)
                })
            }
            // The displayed rank is the position plus one, so position 0 shows 1 and position 4
            // shows 5; only positions 0 to 2 get the highlight colours below.
            val ranking = getPosition(holder)
            rank.text = String.format("%d", ranking + 1)
            rank.setTextColor(if(ranking <3) getColour(R.color.blue_1e67fb) else getColour(R.color.black_1f1f1f))
            avatar.bind(item.playerHeadFace, placeHolderRes = R.mipmap.default_avatar)
            name.text = item.playerName
            teamName.text = item.playerTeamName
            score.text = item.score.removeExtraZero()
            score.setTextColor(if(ranking <3) getColour(R.color.colorPrimary) else getColour(R.color.black_1f1f1f))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): MemberViewHolder {
        return MemberViewHolder(context.createView(parent, R.layout.data_player_item))
    }

    inner class MemberViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val rootView = bindView<View>(R.id.data_player_item_rootView)
        val rank = bindView<TextView>(R.id.data_player_item_rank)
        val avatar = bindView<CircleImageView>(R.id.data_player_item_avatar)
        val name = bindView<TextView>(R.id.data_player_item_name)
        val teamName = bindView<TextView>(R.id.data_player_item_teamName)
        val score = bindView<TextView>(R.id.data_player_item_score)
    }
}
