/*
 * Fills one score-list row from a pushed NewMatchData with league, scores, ranks, card badges, a
 * match-state badge and a follow icon. onCreateViewHolder inflates score_list_item, and
 * ScoreItemViewHolder holds its child views. onBindViewHolder writes every field and wires two
 * click listeners, each throttled at 800 ms through the view's lastClickTime. A follow-icon tap
 * runs follow, which sends a follow or cancel request inside globalWork and flips item.isFollow on
 * success. It then notifies the adapter on the main dispatcher so the row rebinds with the new
 * icon. When useTime is set, each bind also schedules one delayed toggle of the state dot.
 */
package com.galnonia.sports.ui.main.score.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.txt
import com.galnonia.sports.ext.userService
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.invisible
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.visible
import com.galnonia.sports.push.model.NewMatchData
import com.galnonia.sports.repo.remote.enum_.FollowType
import com.galnonia.sports.repo.remote.enum_.SportType
import com.galnonia.sports.repo.remote.req.user.FollowReq

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * showFollowIcon only switches the icon between visible and invisible, so its space is kept either
 * way. useTime turns on refreshStateText. removeCallback receives the adapter position of a row
 * whose match was just unfollowed.
 */
class PushScoreItemDelegate(
    private val showFollowIcon: Boolean = true, private val useTime: Boolean = false,
    val removeCallback: ((Int) -> Unit)? = null
) :
    BaseItemDelegate<NewMatchData, PushScoreItemDelegate.ScoreItemViewHolder>() {

    override fun onBindViewHolder(holder: ScoreItemViewHolder, item: NewMatchData) {

        val itemView = holder.itemView.apply {
            // A row tap opens the match screen with the event id. Taps within 800 ms of the last
            // accepted one on this row are dropped unless the view is Checkable, so accepted taps
            // at 1000 and 1500 ms mean the second is ignored, while one at 1900 passes.
            setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 800 || this is Checkable) {
                    lastClickTime = now
                    val bundle = Bundle()
                    bundle.putInt("id", item.sportsEventID)
                    // The sport id is compared with the enum ordinal, so server sport ids must
                    // follow the declaration order of SportType.
                    bundle.putBoolean("isFootball", item.sportTypeID == SportType.FOOTBALL.ordinal)
                    go("/sport/match/", bundle)
                }
            }
        }

        holder.leagueName.text = item.leagueName
        holder.homeTeamScore.text = item.homeTeamScore.toString()
        holder.guestTeamScore.text = item.passengerTeamScore.toString()
        holder.time.text = item.startPlayingTimeTxt ?: "00:00"
        // Null half-time or corner values print as 0. Half-time 1/null and corners 5/3 give "半:1-0
        // 角:5-3".
        holder.statics.text =
            "半:${item.homeTeamHalfCourtScore ?: 0}-${item.passengerTeamHalfCourtScore ?: 0} 角:${item.homeTeamCornerKick ?: 0}-${item.passengerTeamCornerKick ?: 0}"

        holder.homeTeamRank.text = "[${item.homeTeamRankInLeague ?: 0}]"
        holder.homeTeam.text = item.homeTeamName


        // Card badges appear only for football with a count of at least 1. INVISIBLE keeps the
        // row's width stable, and the text is written even when hidden.
        holder.homeRed.visibility =
            if (item.sportTypeID == SportType.FOOTBALL.ordinal && (item.homeTeamRedCardCount
                    ?: 0) >= 1
            ) View.VISIBLE else View.INVISIBLE
        holder.homeRed.text = "[${item.homeTeamRedCardCount ?: 0}]"

        holder.homeYellow.visibility =
            if (item.sportTypeID == SportType.FOOTBALL.ordinal && (item.homeTeamYellowCardCount
                    ?: 0) >= 1
            ) View.VISIBLE else View.INVISIBLE
        holder.homeYellow.text = "[${item.homeTeamYellowCardCount ?: 0}]"


        holder.guestRed.visibility =
            if (item.sportTypeID == SportType.FOOTBALL.ordinal && (item.passengerTeamRedCardCount
                    ?: 0) >= 1
            ) View.VISIBLE else View.INVISIBLE
        holder.guestRed.text = "[${item.passengerTeamRedCardCount ?: 0}]"

        holder.guestYellow.visibility =
            if (item.sportTypeID == SportType.FOOTBALL.ordinal && (item.passengerYellowCardCount
                    ?: 0) >= 1
            ) View.VISIBLE else View.INVISIBLE
        holder.guestYellow.text = "[${item.passengerYellowCardCount ?: 0}]"

        // States 2 through 7 are drawn as ongoing, white on the ongoing background with the dot
        // shown. Any other state is grey with no dot, and state 0 hides the badge but keeps its
        // space. Both branches set every style, so a recycled holder never keeps the previous
        // row's look.
        if (item.state !in 2..7) {
            holder.stateLayout.visibility =
                if (item.state == 0) View.INVISIBLE else View.VISIBLE//主要是显示未开始的时候隐藏此布局
            holder.stateLayout.setBackgroundResource(R.drawable.bg_score_state_normal)
            holder.state.setTextColor(getColour(R.color.grey_999999))
            holder.stateDot.setTextColor(getColour(R.color.grey_999999))
            holder.stateDot.gone()
        } else {
            holder.stateLayout.visible()
            holder.stateDot.visible()
            holder.stateLayout.setBackgroundResource(R.drawable.bg_score_state_ongoing)
            holder.state.setTextColor(getColour(R.color.white))
            holder.stateDot.setTextColor(getColour(R.color.white))
        }

        holder.state.text = "%s".format(item.stateText ?: "未")

        holder.guestTeam.text = item.passengerTeamName
        holder.guestTeamRank.text = "[${item.passengerTeamRankInLeague ?: 0}]"

        holder.followIcon.visibility = if (showFollowIcon) View.VISIBLE else View.INVISIBLE
        // This uses its own 800 ms throttle on the icon's lastClickTime, separate from the row's.
        holder.followIcon.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - it.lastClickTime > 800 || it is Checkable) {
                it.lastClickTime = now
                follow(holder, item)
            }
        }
        // A followed match shows unfollow_score untinted. An unfollowed one shows follow_score
        // tinted grey.
        if (item.isFollow) {
            holder.followIcon.setImageResource(R.mipmap.unfollow_score)
            holder.followIcon.clearColorFilter()
        } else {
            holder.followIcon.setImageResource(R.mipmap.follow_score)
            holder.followIcon.setColorFilter(getColour(R.color.grey_999999))
        }
        // This depends on the dot visibility set above: an ongoing row starts with the dot
        // visible, so the delayed toggle hides it once.
        if (useTime) {
            refreshStateText(holder, item)
        }
    }

    private fun refreshStateText(holder: ScoreItemViewHolder, item: NewMatchData) {
        // Runs once per bind and does not post itself again, so the dot flips a single time after
        // 1000 ms. Rows whose dot is gone or whose state text ends with "完" are left alone.
        holder.itemView.postDelayed({
            // The holder may have been rebound to another item before the delay ends. This check
            // reads the holder's current views, not the captured item.
            if (holder.stateDot.visibility != View.GONE && !holder.state.txt.endsWith("完")) {
                if (holder.stateDot.visibility == View.VISIBLE) {
                    holder.stateDot.invisible()
                } else {
                    holder.stateDot.visible()
                }
            }
        }, 1000)
    }

    /**
     * Each field looks up one child of score_list_item by id, and onBindViewHolder writes to the
     * row only through these fields.
     */
    inner class ScoreItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val leagueName = bindView<TextView>(R.id.score_item_leagueName)
        val time = bindView<TextView>(R.id.score_item_start_time)
        val statics = bindView<TextView>(R.id.score_item_statics)
        val stateLayout = bindView<View>(R.id.score_item_state_layout)
        val state = bindView<TextView>(R.id.score_item_state)
        val stateDot = bindView<TextView>(R.id.score_item_state_dot)
        val homeTeamScore = bindView<TextView>(R.id.score_item_homeTeam_score)
        val homeTeamRank = bindView<TextView>(R.id.score_item_homeTeam_rank)
        val homeRed = bindView<TextView>(R.id.score_item_homeTeam_red)
        val homeYellow = bindView<TextView>(R.id.score_item_homeTeam_yellow)
        val homeTeam = bindView<TextView>(R.id.score_item_homeTeam)
        val guestTeamScore = bindView<TextView>(R.id.score_item_guestTeam_score)
        val guestRed = bindView<TextView>(R.id.score_item_guestTeam_red)
        val guestYellow = bindView<TextView>(R.id.score_item_guestTeam_yellow)
        val guestTeamRank = bindView<TextView>(R.id.score_item_guestTeam_rank)
        val guestTeam = bindView<TextView>(R.id.score_item_guestTeam)
        val followIcon = bindView<ImageView>(R.id.score_item_like)
    }

    /**
     * Basketball maps to the basketball follow type, and every other sport id maps to football.
     * The current isFollow value decides between cancelFollow and follow. A result message is
     * toasted whether or not it succeeded, and failures reach the second lambda's toast.
     */
    fun follow(holder: ScoreItemViewHolder, item: NewMatchData) {
        globalWork({
            val req = FollowReq(
                if (item.sportTypeID == SportType.BASKETBALL.ordinal)
                    FollowType.BASKETBALL_MATCH.ordinal
                else
                    FollowType.FOOTBALL_MATCH.ordinal
                , item.sportsEventID
            )
            val result =
                if (item.isFollow) userService.cancelFollow(req) else userService.follow(
                    req
                )
            toast(result.msg)
            if (result.success)
            {
                // The shared item is changed in place before rebinding, so the next bind picks the
                // matching icon.
                item.isFollow = !item.isFollow
                withContext(Dispatchers.Main) {
                    // The position is read when the response arrives, not when the icon was
                    // tapped.
                    val position = getPosition(holder)
                    // an unfollowed match is handed to the remove callback
                    if (!item.isFollow) {
                        removeCallback?.invoke(position)
                    }
                    adapter.notifyItemChanged(position)
                }
            }
        }, { toast(it.msg) })
    }

    /**
     * Every holder is built from score_list_item, which must contain all ids bound in
     * ScoreItemViewHolder.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ScoreItemViewHolder {
        return ScoreItemViewHolder(context.createView(parent, R.layout.score_list_item))
    }
}
