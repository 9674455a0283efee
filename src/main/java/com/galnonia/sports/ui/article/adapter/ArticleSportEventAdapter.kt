/*
 * Lists match summaries, one card per HomeSportScoreData entry, showing league, start time, both
 * teams' logos, names and final scores, plus a coloured status badge. onBindViewHolder fills the
 * fixed fields directly and hands the badge to updateState, which picks label, text colour and
 * stroke background from the match state and sport type. Tapping a card opens the match route with
 * a bundle carrying the entry's id and whether it is a football match.
 */
package com.galnonia.sports.ui.article.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.friendTime
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.article.HomeSportScoreData
import com.galnonia.sports.repo.remote.enum_.SportType

class ArticleSportEventAdapter(private val dataList: List<HomeSportScoreData>) :
    RecyclerView.Adapter<ArticleSportEventAdapter.ArticleMatchViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleMatchViewHolder {
        return ArticleMatchViewHolder(parent.context.createView(parent, R.layout.article_sport_event_item))
    }

    override fun onBindViewHolder(holder: ArticleMatchViewHolder, position: Int) {
        val data = dataList[position]
        // isFootball is true only when sportsTypeID is 3. The match page receives that flag and
        // data.iD under "id".
        holder.card.singleClick {
            // The bundle is built inside the click lambda, so it reads the entry captured at bind
            // time, not whatever the holder shows later.
            Bundle().apply {
                putBoolean("isFootball", data.sportsTypeID == SportType.FOOTBALL.ordinal)
                putInt("id", data.iD)
            }.let { go("/sport/match/", it) }
        }

        holder.leagueName.text = data.leagueName

        // The badge is styled before the remaining fields, but it only touches holder.state, so
        // the order relative to the other views does not matter.
        updateState(holder, data)

        holder.time.text = data.startPlayingTime.friendTime()
        // Team logos fall back to the default team logo rather than the generic placeholder used
        // for article images.
        holder.homeTeamLogo.bind(data.homeTeamLogo, R.mipmap.default_team_logo)
        holder.homeTeamName.text = data.homeTeamTeamsName
        holder.homeTeamScore.text = data.homeTeamFinalScore.toString()

        holder.guestTeamLogo.bind(data.passengerTeamLogo, R.mipmap.default_team_logo)
        holder.guestTeamName.text = data.passengerTeamTeamsName
        holder.guestTeamScore.text = data.passengerTeamFinalScore.toString()
    }


    /**
     * Maps state to the badge: 1 is upcoming, 2 to 9 is in progress apart from the football case,
     * and anything else is finished. Every branch sets text colour, background and label together,
     * so a recycled holder never keeps the styling of an earlier match.
     */
    private fun updateState(
        holder: ArticleMatchViewHolder,
        data: HomeSportScoreData
    ) {
        when (data.state) {
            1 -> {
                holder.state.setTextColor(getColour(R.color.grey_999999))
                holder.state.setBackgroundResource(R.drawable.bg_grey_stroke)
                holder.state.text = "即将开始"
            }
            in 2..9 -> {
                // for sports type 3, states above 7 already count as finished
                if (data.sportsTypeID == SportType.FOOTBALL.ordinal && (data.state ?: 0) > 7) {
                    // For example, a football entry with state 8 shows the grey finished badge
                    // here, while state 8 for any other sport shows the primary-coloured
                    // in-progress badge.
                    holder.state.setTextColor(getColour(R.color.grey_999999))
                    holder.state.setBackgroundResource(R.drawable.bg_grey_stroke)
                    holder.state.text = "已结束"
                } else {
                    holder.state.setBackgroundResource(R.drawable.bg_color_primary_stroke)
                    holder.state.setTextColor(getColour(R.color.colorPrimary))
                    holder.state.text = "进行中"
                }
            }
            else -> {
                // This branch also covers a null state, 0 and values above 9, since none of them
                // match 1 or the range 2..9.
                holder.state.setTextColor(getColour(R.color.grey_999999))
                holder.state.setBackgroundResource(R.drawable.bg_grey_stroke)
                holder.state.text = "已结束"
            }
        }
    }

    override fun getItemCount(): Int {
        // One card per entry; an empty list shows no cards.
        return dataList.size
    }

    inner class ArticleMatchViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        val card = itemView.findViewById<View>(R.id.article_sport_event_item_card)
        val leagueName = itemView.findViewById<TextView>(R.id.article_sport_event_leagueName)
        val state = bindView<TextView>(R.id.article_sport_event_state)
        val time = itemView.findViewById<TextView>(R.id.article_sport_event_time)
        val homeTeamLogo = itemView.findViewById<ImageView>(R.id.article_sport_event_homeTeam_logo)
        val homeTeamName = itemView.findViewById<TextView>(R.id.article_sport_event_homeTeam)
        val homeTeamScore = itemView.findViewById<TextView>(R.id.article_sport_event_homeTeam_score)
        val guestTeamLogo =  itemView.findViewById<ImageView>(R.id.article_sport_event_guestTeam_logo)
        val guestTeamName = itemView.findViewById<TextView>(R.id.article_sport_event_guestTeam)
        val guestTeamScore = itemView.findViewById<TextView>(R.id.article_sport_event_guestTeam_score)
    }

}
