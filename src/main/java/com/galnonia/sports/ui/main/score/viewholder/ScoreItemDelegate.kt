/*
 * Renders one match score row in a list and lets the user follow or unfollow that match.
 * onBindViewHolder copies a SportScoreListResp.Data into the views cached by ScoreItemViewHolder,
 * putting 0 or fixed text in place of missing values. It styles the state badge by the state code
 * and wires two clicks: the row opens the match route, and the follow icon calls follow. follow
 * sends a request through userService, flips item.isFollow on success, and then on the main thread
 * hands the row position to removeCallback and the adapter. The constructor flags hide the follow
 * icon or turn on a one-second dot toggle.
 */
package com.galnonia.sports.ui.main.score.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.invisible
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.txt
import com.galnonia.sports.ext.userService
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.enum_.FollowType
import com.galnonia.sports.repo.remote.enum_.SportType
import com.galnonia.sports.repo.remote.req.user.FollowReq
import com.galnonia.sports.repo.remote.resp.sport.SportScoreListResp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScoreItemDelegate(
    private val showFollowIcon: Boolean = true,
    private val useTime: Boolean = false,
    private val removeCallback: ((position: Int) -> Unit)? = null
) : BaseItemDelegate<SportScoreListResp.Data, ScoreItemDelegate.ScoreItemViewHolder>() {

    override fun onBindViewHolder(holder: ScoreItemViewHolder, item: SportScoreListResp.Data) {
        holder.itemView.singleClick(800) {
            val bundle = Bundle()
            bundle.putInt("id", item.sportsEventID)
            // The sport check compares the server's sportTypeID with the declaration order of
            // SportType, so reordering that enum changes which rows count as football.
            bundle.putBoolean("isFootball", item.sportTypeID == SportType.FOOTBALL.ordinal)
            go("/sport/match/", bundle)
        }
        holder.leagueName.text = item.leagueName
        holder.homeTeamScore.text = item.homeTeamScore.toString()
        holder.guestTeamScore.text = item.passengerTeamScore.toString()
        // A null start time shows as "00:00".
        holder.time.text = item.startPlayingTimeTxt ?: "00:00"
        // Null half-time or corner counts print as 0, so home half 1, guest half null and corners
        // 3 and 2 give "半:1-0 角:3-2".
        holder.statics.text = "半:%d-%d 角:%d-%d".format(
            item.homeTeamHalfCourtScore ?: 0,
            item.passengerTeamHalfCourtScore ?: 0,
            item.homeTeamCornerKick ?: 0,
            item.passengerTeamCornerKick ?: 0
        )
        holder.homeTeamRank.text = "[%d]".format(item.homeTeamRankInLeague ?: 0)
        holder.homeTeam.text = item.homeTeamName
        // Card markers show only for football with a count of at least 1. INVISIBLE rather than
        // GONE keeps the row layout fixed, and the text is still set while hidden.
        holder.homeRed.visibility =
            if (item.sportTypeID == SportType.FOOTBALL.ordinal && (item.homeTeamRedCardCount
                    ?: 0) >= 1
            ) VISIBLE else INVISIBLE
        holder.homeRed.text = "[%d]".format(item.homeTeamRedCardCount ?: 0)
        holder.homeYellow.visibility =
            if (item.sportTypeID == SportType.FOOTBALL.ordinal && (item.homeTeamYellowCardCount
                    ?: 0) >= 1
            ) VISIBLE else INVISIBLE
        holder.homeYellow.text = "[%d]".format(item.homeTeamYellowCardCount ?: 0)
        holder.guestRed.visibility =
            if (item.sportTypeID == SportType.FOOTBALL.ordinal && (item.passengerTeamRedCardCount
                    ?: 0) >= 1
            ) VISIBLE else INVISIBLE
        holder.guestRed.text = "[%d]".format(item.passengerTeamRedCardCount ?: 0)
        holder.guestYellow.visibility =
            if (item.sportTypeID == SportType.FOOTBALL.ordinal && (item.passengerYellowCardCount
                    ?: 0) >= 1
            ) VISIBLE else INVISIBLE
        holder.guestYellow.text = "[%d]".format(item.passengerYellowCardCount ?: 0)
        // States 2 through 7 get the ongoing badge with white text and a visible dot. State 0
        // hides the badge but keeps its space, and any other state, such as 1 or 8, shows the grey
        // normal badge with the dot removed.
        if (item.state in 2..7) {
            holder.stateLayout.visible()
            holder.stateDot.visible()
            holder.stateLayout.setBackgroundResource(R.drawable.bg_score_state_ongoing)
            holder.state.setTextColor(getColour(R.color.white))
            holder.stateDot.setTextColor(getColour(R.color.white))
        } else {
            holder.stateLayout.visibility = if (item.state == 0) INVISIBLE else VISIBLE
            holder.stateLayout.setBackgroundResource(R.drawable.bg_score_state_normal)
            holder.state.setTextColor(getColour(R.color.grey_999999))
            holder.stateDot.setTextColor(getColour(R.color.grey_999999))
            holder.stateDot.gone()
        }
        holder.state.text = "%s".format(item.stateText ?: "未")
        holder.guestTeam.text = item.passengerTeamName
        holder.guestTeamRank.text = "[%d]".format(item.passengerTeamRankInLeague ?: 0)
        // When showFollowIcon is false the icon is invisible, but the click listener below is
        // still attached.
        holder.followIcon.visibility = if (showFollowIcon) VISIBLE else INVISIBLE
        holder.followIcon.singleClick(800) {
            follow(holder, item)
        }
        // A followed match shows unfollow_score with no tint, and an unfollowed one shows
        // follow_score tinted grey. Both branches set the image and the filter because the view is
        // reused across rows.
        if (item.isFollow) {
            holder.followIcon.setImageResource(R.mipmap.unfollow_score)
            holder.followIcon.clearColorFilter()
        } else {
            holder.followIcon.setImageResource(R.mipmap.follow_score)
            holder.followIcon.setColorFilter(getColour(R.color.grey_999999))
        }
        // refreshStateText runs once per bind, so the dot changes only once each time the row is
        // bound.
        if (useTime) refreshStateText(holder, item)
    }

    // After a second, toggles the state dot if it is not gone, unless the state text ends with "完"
    private fun refreshStateText(
        holder: ScoreItemViewHolder,
        item: SportScoreListResp.Data
    ) {
        // The check reads the view's state at the moment the delayed block runs, not the item. If
        // the holder was rebound to another match by then, that row's dot is the one toggled.
        holder.itemView.postDelayed({
            if (holder.stateDot.visibility != View.GONE && !holder.state.txt.endsWith("完")) {
                if (holder.stateDot.visibility == VISIBLE) holder.stateDot.invisible()
                else holder.stateDot.visible()
            }

        }, 1000)
    }

    private fun follow(holder: ScoreItemViewHolder, item: SportScoreListResp.Data) {
        globalWork({
            val req = FollowReq(
                if (item.sportTypeID == SportType.BASKETBALL.ordinal) {
                    FollowType.BASKETBALL_MATCH.ordinal
                } else {
                    FollowType.FOOTBALL_MATCH.ordinal
                }, item.sportsEventID
            )
            // The current flag picks the call: an unfollowed match is followed and a followed one
            // is cancelled. The message in the response is toasted whether or not it succeeded.
            val resp = if (!item.isFollow) userService.follow(req)
            else userService.cancelFollow(req)
            toast(resp.msg)
            if (resp.success) {
                // The flag changes only after a successful response, so the icon set by the rebind
                // matches the server result.
                item.isFollow = !item.isFollow
                // The adapter and the callback touch views, so they are switched onto the main
                // thread.
                withContext(Dispatchers.Main) {
                    // The position is read after the request returns, not when the icon was
                    // clicked.
                    val pos = getPosition(holder)
                    // On unfollow, removeCallback gets the position before notifyItemChanged is
                    // issued for that same position.
                    if (!item.isFollow) removeCallback?.invoke(pos)
                    adapter.notifyItemChanged(pos)
                }
            }
        }, {
            // The second block toasts the msg of the failure it receives, and item.isFollow is
            // left unchanged.
            toast(it.msg)
        })
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ScoreItemViewHolder {
        return ScoreItemViewHolder(context.createView(parent, R.layout.score_list_item))
    }

    /**
     * Each view is looked up once when the holder is created and then reused across binds, so
     * onBindViewHolder must reset every property it changes on any path.
     */
    inner class ScoreItemViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val leagueName: TextView = bindView(R.id.score_item_leagueName)
        val time: TextView = bindView(R.id.score_item_start_time)
        val statics: TextView = bindView(R.id.score_item_statics)
        val stateLayout: View = bindView(R.id.score_item_state_layout)
        val state: TextView = bindView(R.id.score_item_state)
        val stateDot: TextView = bindView(R.id.score_item_state_dot)
        val homeTeamScore: TextView = bindView(R.id.score_item_homeTeam_score)
        val homeTeamRank: TextView = bindView(R.id.score_item_homeTeam_rank)
        val homeRed: TextView = bindView(R.id.score_item_homeTeam_red)
        val homeYellow: TextView = bindView(R.id.score_item_homeTeam_yellow)
        val homeTeam: TextView = bindView(R.id.score_item_homeTeam)
        val guestTeamScore: TextView = bindView(R.id.score_item_guestTeam_score)
        val guestRed: TextView = bindView(R.id.score_item_guestTeam_red)
        val guestYellow: TextView = bindView(R.id.score_item_guestTeam_yellow)
        val guestTeamRank: TextView = bindView(R.id.score_item_guestTeam_rank)
        val guestTeam: TextView = bindView(R.id.score_item_guestTeam)
        val followIcon: ImageView = bindView(R.id.score_item_like)
    }
}
