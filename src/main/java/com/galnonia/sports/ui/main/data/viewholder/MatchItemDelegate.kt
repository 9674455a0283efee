/*
 * Renders one game row in a match list and opens the match screen when the row is tapped.
 * onBindViewHolder splits the start time into a day string and a clock string, and fills in both
 * teams' names and logos. It then uses the game's state number to choose between showing the
 * scores or a status label. The isFootball flag given to the constructor does not affect the
 * display; it is only passed on with the game id when navigating.
 */
package com.galnonia.sports.ui.main.data.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isInvisible
import com.blankj.utilcode.util.TimeUtils
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.sport.SportMatchRoundResp
import com.galnonia.sports.widgets.CircleImageView
import android.os.Bundle

class MatchItemDelegate(private val isFootball: Boolean) : BaseItemDelegate<SportMatchRoundResp.SportMatchRoundRespItem.Game, MatchItemDelegate.MatchViewHolder>() {
    override fun onBindViewHolder(
        holder: MatchViewHolder,
        item: SportMatchRoundResp.SportMatchRoundRespItem.Game
    ) {
        holder.apply {
            // The start time string is parsed with TimeUtils' default pattern and then formatted
            // twice, giving month-day for day and hour:minute for time.
            val date = TimeUtils.string2Date(item.startPlayingTime)
            day.text = TimeUtils.date2String(date, "MM-dd")
            time.text = TimeUtils.date2String(date, "HH:mm")
            homeTeam.text = item.homeTeamName
            homeTeamLogo.bind(item.homeTeamLogo, placeHolderRes = R.mipmap.default_team_logo)
            homeTeamScore.text = item.homeTeamScore.toString()
            // States 2 through 7 show both scores with a white colon badge between them; any other
            // state, such as 0, 1 or 8, hides the scores and shows the state text in grey instead.
            if (item.state in 2..7) {
                homeTeamScore.visible()
                guestTeamScore.visible()
                state.visible()
                state.setBackgroundResource(R.drawable.bg_score_state_ongoing)
                state.setTextColor(getColour(R.color.white))
                state.text = ":"
            } else {
                homeTeamScore.gone()
                guestTeamScore.gone()
                // isInvisible hides the badge but keeps its space in the layout, so the team
                // columns stay aligned; the badge is hidden when state is 0 or there is no state
                // text.
                state.isInvisible = item.state == 0 || item.stateText.isNullOrEmpty()
                state.setBackgroundResource(R.drawable.bg_score_state_normal)
                state.setTextColor(getColour(R.color.grey_999999))
                state.text = item.stateText
            }
            guestTeamScore.text = item.passengerTeamScore.toString()
            guestTeamLogo.bind(item.passengerTeamLogo, placeHolderRes = R.mipmap.default_team_logo)
            guestTeam.text = item.passengerTeamName
            // The bundle carries the game id under the key id and the isFootball flag under
            // isFootball, for the /sport/match/ route.
            itemView.singleClick(800) {
                go("/sport/match/", Bundle().apply { putInt("id", item.id); putBoolean("isFootball", isFootball) })
            }
        }
    }



    override fun onCreateViewHolder(context: Context, parent: ViewGroup): MatchViewHolder {
        return MatchViewHolder(context.createView(parent, R.layout.data_match_item))
    }

    inner class MatchViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val day = bindView<TextView>(R.id.data_match_item_day)
        val time = bindView<TextView>(R.id.data_match_item_time)
        val homeTeam = bindView<TextView>(R.id.data_match_item_homeTeam)
        val homeTeamLogo = bindView<CircleImageView>(R.id.data_match_item_homeTeam_logo)
        val homeTeamScore = bindView<TextView>(R.id.data_match_item_homeTeam_score)
        val state = bindView<TextView>(R.id.data_match_item_state)
        val guestTeamScore = bindView<TextView>(R.id.data_match_item_guestTeam_score)
        val guestTeamLogo = bindView<CircleImageView>(R.id.data_match_item_guestTeam_logo)
        val guestTeam = bindView<TextView>(R.id.data_match_item_guestTeam)
    }
}
