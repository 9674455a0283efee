/*
 * Renders one team's row in a football points table for a list built from item delegates.
 * onCreateViewHolder inflates data_football_point_item, and the holder looks up each child view
 * once. onBindViewHolder then fills those views from a Rank entry each time a row is shown. The
 * rank number picks both the row background and the rank text colour, and the top three ranks are
 * styled apart from the rest. Every view is set on each bind, so a recycled row never keeps the
 * previous team's values or colours.
 */
package com.galnonia.sports.ui.main.data.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.sport.SportFootballPointResp
import com.galnonia.sports.widgets.CircleImageView

class FootballTeamPointItemDelegate :
    BaseItemDelegate<SportFootballPointResp.SportFootballPointRespItem.Rank, FootballTeamPointItemDelegate.FootballTeamPointViewHolder>() {
    override fun onBindViewHolder(
        holder: FootballTeamPointViewHolder,
        item: SportFootballPointResp.SportFootballPointRespItem.Rank
    ) {
        holder.apply {
            // Ranks 1, 2 and 3 each get their own green background, and every other rank,
            // including 0 or a negative value, falls back to white; rank 4, for example, gives a
            // white row.
            val bgColor = when (item.rank) {
                1 -> {
                    R.color.green_c3ead5
                }
                2 -> {
                    R.color.green_d1f1e1
                }
                3 -> {
                    R.color.green_e3f6ec
                }
                else -> {
                    R.color.white
                }
            }
            // setBackgroundResource takes the colour resource id directly. setTextColor below
            // needs the resolved colour int, which is why getColour is used there.
            rootLayout.setBackgroundResource(bgColor)
            // Rank 1 is red, ranks 2 and 3 share blue, and anything else is black, so the top
            // three stand out in two tiers.
            val rankColor = when (item.rank) {
                1 -> {
                    getColour(R.color.red_fb511e)
                }
                2, 3 -> {
                    getColour(R.color.blue_1e67fb)
                }
                else -> {
                    getColour(R.color.black_1f1f1f)
                }
            }
            rank.setTextColor(rankColor)
            rank.text = item.rank.toString()
            logo.bind(item.teamLogo, placeHolderRes = R.mipmap.default_team_logo)
            name.text = item.teamName
            totalCount.text = item.gameCount.toString()
            winCount.text = item.winCount.toString()
            drawCount.text = item.drawCount.toString()
            lossCount.text = item.lostCount.toString()
            // Goals scored and conceded are joined as scored/conceded; for example, 12 and 5
            // become 12/5.
            statistics.text = String.format("%d/%d", item.goalsCount, item.lostGoalsCount)
            point.text = item.integral.toString()
        }
    }
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): FootballTeamPointViewHolder {
        return FootballTeamPointViewHolder(context.createView(parent, R.layout.data_football_point_item))
    }

    inner class FootballTeamPointViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val rootLayout = bindView<View>(R.id.data_point_item_bg)
        val rank = bindView<TextView>(R.id.data_team_point_item_rank)
        val logo = bindView<CircleImageView>(R.id.data_team_point_item_logo)
        val name = bindView<TextView>(R.id.data_team_point_item_name)
        val totalCount = bindView<TextView>(R.id.data_team_point_item_totalCount)
        val winCount = bindView<TextView>(R.id.data_team_point_item_winCount)
        val drawCount = bindView<TextView>(R.id.data_team_point_item_drawCount)
        val lossCount = bindView<TextView>(R.id.data_team_point_item_lossCount)
        val statistics = bindView<TextView>(R.id.data_team_point_item_statistics)
        val point = bindView<TextView>(R.id.data_team_point_item_point)
    }
}
