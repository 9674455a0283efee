/*
 * Binds one row of a ranked team list, showing the row's 1-based position as its rank, the team
 * logo, name and score, and opening the team page on tap. The delegate takes isFootball when it is
 * built and passes it to the team route along with the team id, so one instance serves one sport.
 * The rank and score colours come from the holder's position via getPosition, so the colour
 * depends on where the row sits in the list, not on any field of the item.
 */
package com.galnonia.sports.ui.main.data.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.repo.remote.resp.sport.SportTeamListResp
import com.galnonia.sports.widgets.CircleImageView

class TeamItemDelegate(private val isFootball: Boolean) :
    BaseItemDelegate<SportTeamListResp.Data, TeamItemDelegate.TeamViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
        TeamViewHolder(context.createView(parent, R.layout.data_team_item))

    override fun onBindViewHolder(holder: TeamViewHolder, item: SportTeamListResp.Data) {
        holder.itemView.setOnClickListener {
            val now = System.currentTimeMillis()
            // A tap within 800 ms of the last accepted tap on this row is ignored, while a
            // Checkable item view always passes the check.
            if (now - holder.itemView.lastClickTime > 800L || holder.itemView is Checkable) {
                holder.itemView.lastClickTime = now
                val bundle = Bundle()
                bundle.putInt("teamId", item.teamId)
                bundle.putBoolean("isFootball", isFootball)
                go("/team/", bundle)
            }
        }
        // For example, positions 0, 1 and 2 show ranks "1" to "3" in the highlight colours, and
        // position 3 shows "4" in black.
        val index = getPosition(holder)
        holder.rank.text = String.format("%d", index + 1)
        if (index < 3) {
            holder.rank.setTextColor(getColour(R.color.blue_1e67fb))
        } else {
            holder.rank.setTextColor(getColour(R.color.black_1f1f1f))
        }
        holder.logo.bind(item.teamLogo, R.mipmap.default_team_logo)
        holder.name.text = item.teamName
        holder.score.text = item.score.removeExtraZero()
        // The score uses a different highlight colour from the rank, with the same top-three
        // cut-off.
        holder.score.setTextColor(getColour(if (index < 3) R.color.colorPrimary else R.color.black_1f1f1f))
    }

    inner class TeamViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val rank = bindView<TextView>(R.id.data_team_item_rank)
        val logo = bindView<CircleImageView>(R.id.data_team_item_logo)
        val name = bindView<TextView>(R.id.data_team_item_name)
        val score = bindView<TextView>(R.id.data_team_item_score)
    }
}
