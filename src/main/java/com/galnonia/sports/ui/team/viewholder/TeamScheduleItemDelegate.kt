/*
 * Renders one row of a team's match schedule as a vertical timeline, filling the date, league,
 * team logos, names and either scores or a state label from a SportTeamScheduleResp.Data item.
 * Each row compares its start time with the previous adapter item's start time, so the month
 * marker and timeline dot appear only where a new month begins. A click on the row, throttled to
 * one every 800 ms, navigates to the match route with the match id and the football flag given to
 * the constructor.
 */
package com.galnonia.sports.ui.team.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.invisible
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.sport.SportTeamScheduleResp
import com.galnonia.sports.widgets.CircleImageView

class TeamScheduleItemDelegate(private val isFootball: Boolean)
    : BaseItemDelegate<SportTeamScheduleResp.Data,
        TeamScheduleItemDelegate.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: SportTeamScheduleResp.Data) {

        // The same parsed date feeds the month label, the day label and the month comparison with
        // the previous row below.
        val date = TimeUtils.string2Date(item.startPlayingTime)
        holder.month.text = TimeUtils.date2String(date, "MM\nyyyy")
        holder.day.text = TimeUtils.date2String(date, "MM-dd HH:mm")
        holder.leagueName.text = item.leagueOrGameName
        holder.homeTeamLogo.bind(item.homeTeamLogo, R.mipmap.default_avatar)
        holder.homeTeam.text = item.homeTeamName
        holder.homeTeamScore.text = "${item.homeTeamScore}"
        holder.guestTeamLogo.bind(item.passengerTeamLogo, R.mipmap.default_avatar)
        holder.guestTeam.text = item.passengerTeamName
        holder.guestTeamScore.text = "${item.passengerTeamScore}"
        holder.state.text = item.stateText
        // States 2 through 7 inclusive show both scores and hide the state text; any other state
        // shows the state text and hides both scores.
        val isPlay = item.state in 2..7
        holder.homeTeamScore.visibility = if (isPlay) View.VISIBLE else View.GONE
        holder.guestTeamScore.visibility = if (isPlay) View.VISIBLE else View.GONE
        holder.state.visibility = if (isPlay) View.GONE else View.VISIBLE

        // The first row has no predecessor, so it always shows the month and dot and hides the
        // upper timeline segment.
        val pos = getPosition(holder)
        if (pos == 0) {
            holder.timeTop.invisible()
            holder.timeDot.visible()
            holder.month.visible()
        } else {
            holder.timeTop.visible()

            // Show the month marker only when the month differs from the previous item
            val prev = adapterItems[pos - 1] as SportTeamScheduleResp.Data
            val prevDate = TimeUtils.string2Date(prev.startPlayingTime)
            val showMonth = (prevDate.year != date.year) || (prevDate.month != date.month)
            // INVISIBLE rather than GONE keeps the row's layout width the same whether or not the
            // marker is shown.
            holder.timeDot.visibility = if (showMonth) View.VISIBLE else View.INVISIBLE
            holder.month.visibility = if (showMonth) View.VISIBLE else View.INVISIBLE
        }

        // The listener is replaced on every bind, so a recycled view always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // The time is compared with the last accepted click, not the last tap. With clicks at
            // 1000, 1500 and 1900 ms, the second is ignored (500 ms gap) and the third is accepted
            // (900 ms gap). Checkable views skip the check.
            if (currentTime - holder.itemView.lastClickTime > 800L || holder.itemView is Checkable) {
                holder.itemView.lastClickTime = currentTime

                val bundle = Bundle()
                bundle.putInt("id", item.id)
                bundle.putBoolean("isFootball", isFootball)
                go("/sport/match/", bundle)
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder = ViewHolder(context.createView(parent, R.layout.team_schedule_item))

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val month = bindView<TextView>(R.id.team_schedule_item_month)
        val timeTop = bindView<View>(R.id.team_schedule_item_timeline_top)
        val timeDot = bindView<View>(R.id.team_schedule_item_timeline_dot)
        val day = bindView<TextView>(R.id.team_schedule_item_day)
        val leagueName = bindView<TextView>(R.id.team_schedule_item_leagueName)
        val homeTeamLogo = bindView<CircleImageView>(R.id.team_schedule_item_homeTeam_logo)
        val homeTeam = bindView<TextView>(R.id.team_schedule_item_homeTeam)
        val homeTeamScore = bindView<TextView>(R.id.team_schedule_item_homeTeam_score)
        val guestTeamLogo = bindView<CircleImageView>(R.id.team_schedule_item_guestTeam_logo)
        val guestTeam = bindView<TextView>(R.id.team_schedule_item_guestTeam)
        val guestTeamScore = bindView<TextView>(R.id.team_schedule_item_guestTeam_score)
        val state = bindView<TextView>(R.id.team_schedule_item_state)
    }
}
