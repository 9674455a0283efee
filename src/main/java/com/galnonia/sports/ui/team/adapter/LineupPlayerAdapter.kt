/*
 * Turns a fixed list of lineup members into rows. Each row shows an avatar and a name, then either
 * a coach-style layout with the birth text or a player layout with shirt number, appearances and
 * one statistic.
 */
package com.galnonia.sports.ui.team.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.sport.SportTeamLineupResp.SportTeamLineupRespItem.Player
import com.galnonia.sports.widgets.CircleImageView

class LineupPlayerAdapter(private val dataList: List<Player>) :
    RecyclerView.Adapter<LineupPlayerAdapter.LineupPlayerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineupPlayerViewHolder {
        return LineupPlayerViewHolder(parent.context.createView(parent, R.layout.team_lineup_item))
    }

    override fun onBindViewHolder(holder: LineupPlayerViewHolder, position: Int) {
        val player = dataList[position]
        with(holder) {
            avatar.bind(player.headFace, R.mipmap.default_avatar)
            name.text = player.name
            // Members with no profession or the coach profession get a blank number and score,
            // with their birth text in the appearance slot. Every field is set in both branches,
            // because recycled holders would otherwise keep a previous member's text.
            if (player.professional.isNullOrEmpty() || "教练" == player.professional) {
                no.text = ""
                showCount.text = player.birth ?: ""
                score.text = ""
            } else {
                // Missing numbers print as zero, so a null shirt number shows 0号 and a null
                // appearance count shows 出场:0次.
                no.text = String.format("%d号", player.shirtNumber ?: 0)
                showCount.text = String.format("出场:%d次", player.showUpCount ?: 0)
                score.text = String.format("%s:%d次", player.dataText, player.value)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Looks up the five row views once per holder, so binding only sets their content.
     */
    inner class LineupPlayerViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        val avatar = bindView<CircleImageView>(R.id.team_lineup_item_avatar)
        val name = bindView<TextView>(R.id.team_lineup_item_name)
        val no = bindView<TextView>(R.id.team_lineup_item_no)
        val showCount = bindView<TextView>(R.id.team_lineup_item_showCount)
        val score = bindView<TextView>(R.id.team_lineup_item_score)
    }
}
