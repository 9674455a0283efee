/*
 * Binds one NewMatchData into a basketball score row and handles taps on that row.
 * onBindViewHolder fills the text fields, styles the status badge from item.state, and sets the
 * follow icon from item.isFollow. Tapping the row opens "/sport/match/" with the match id. Tapping
 * the icon calls follow, which sends a follow or cancel request through userService inside
 * globalWork and flips item.isFollow on success. Then, on the main thread, it passes the row's
 * position to removeCallback on an unfollow and asks the adapter to redraw that row.
 */
package com.galnonia.sports.ui.main.score.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.invisible
import com.galnonia.sports.ext.visible
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.txt
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.userService
import com.galnonia.sports.push.model.NewMatchData
import com.galnonia.sports.repo.remote.enum_.FollowType
import com.galnonia.sports.repo.remote.enum_.SportType
import com.galnonia.sports.repo.remote.req.user.FollowReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * showFollowIcon only makes the icon INVISIBLE, so its space in the row is kept. removeCallback,
 * when given, receives the adapter position of a match that was just unfollowed.
 */
class PushScoreBasketballItemDelegate(private val showFollowIcon: Boolean = true, private val removeCallback: ((Int) -> Unit)? = null) :
    BaseItemDelegate<NewMatchData, PushScoreBasketballItemDelegate.ScoreBasketballItemViewHolder>() {
    override fun onBindViewHolder(holder: ScoreBasketballItemViewHolder, item: NewMatchData)
    {
        // The 800L passed to singleClick is shared with the follow icon below.
        holder.itemView.singleClick(800L) {
            val bundle = Bundle().apply {
                putInt("id", item.sportsEventID)
                // isFootball compares sportTypeID with an enum ordinal, so the sport ids in the
                // data must match the declaration order of SportType.
                putBoolean("isFootball", item.sportTypeID == SportType.FOOTBALL.ordinal)
            }
            go("/sport/match/", bundle)
        }
        holder.leagueName.text = item.leagueName
        // Missing scores fall back to 0, so a match with no scores yet reads "0:0". A missing rank
        // below likewise shows as "[0]".
        holder.score.text = String.format("%d:%d", item.homeTeamScore ?: 0, item.passengerTeamScore ?: 0)
        holder.time.text = item.startPlayingTimeTxt ?: "00:00"
        holder.homeTeamRank.text = String.format("[%d]", item.homeTeamRankInLeague ?: 0)
        holder.homeTeam.text = item.homeTeamName

        // Only states 2 to 9 get the ongoing style. For example, state 0 hides the badge but keeps
        // its space, state 1 or 10 shows it grey with the dot GONE, and state 5 gets the ongoing
        // background with white text.
        if (item.state < 2 || item.state > 9) {
            holder.stateLayout.visibility = if (item.state == 0) View.INVISIBLE else View.VISIBLE
            holder.stateLayout.setBackgroundResource(R.drawable.bg_score_state_normal)
            holder.state.setTextColor(getColour(R.color.grey_999999))
            holder.stateDot.setTextColor(getColour(R.color.grey_999999))
            holder.stateDot.gone()
        } else {
            //进行中
            holder.stateLayout.visible()
            // Each branch sets visibility, background and both colours because holders are
            // recycled. A row bound earlier may still carry the other branch's values.
            holder.stateDot.visible()
            holder.stateLayout.setBackgroundResource(R.drawable.bg_score_state_ongoing)
            holder.state.setTextColor(getColour(R.color.white))
            holder.stateDot.setTextColor(getColour(R.color.white))
        }
        //无状态文字时显示“未”
        holder.state.text = item.stateText ?: "未"

        holder.guestTeam.text = item.passengerTeamName
        holder.guestTeamRank.text = String.format("[%d]", item.passengerTeamRankInLeague ?: 0)
        holder.followIcon.visibility = if (showFollowIcon) View.VISIBLE else View.INVISIBLE
        holder.followIcon.singleClick(800L) { follow(holder, item) }
        if (item.isFollow) {
            holder.followIcon.setImageResource(R.mipmap.unfollow_score)
            // Clearing the filter matters on a recycled holder that last showed the grey-tinted
            // follow image.
            holder.followIcon.clearColorFilter()
        } else {
            holder.followIcon.setImageResource(R.mipmap.follow_score)
            holder.followIcon.setColorFilter(getColour(R.color.grey_999999))
        }
        val stateText = item.stateText
        if (stateText.isNullOrEmpty().not()) {
            if (holder.stateDot.visibility != View.GONE && !stateText!!.endsWith("完")) {
                // A running state, not ending in "完", makes the dot blink with tempTime: odd values
                // show it and even values hide it but keep its space. The GONE set for non-ongoing
                // states is kept.
                holder.stateDot.visibility = if (item.tempTime % 2 != 0) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    private fun refreshStateText(holder: ScoreBasketballItemViewHolder, item: NewMatchData)
    {
        if (!holder.state.txt.endsWith("完")) {
            if (holder.stateDot.visibility == View.VISIBLE) {
                holder.stateDot.invisible()
            } else {
                holder.stateDot.visible()
            }
        }

        //“第N节 mm:ss”格式时倒计时一秒，到 00:00 显示“完”
        if (!item.stateText.isNullOrEmpty() && item.stateText!!.matches(Regex("第\\d节\\s\\d{2}:\\d{2}"))) {
            val sequence = item.stateText!!.subSequence(1, 2)
            if (item.stateText!!.endsWith("00:00")) {
                item.stateText = String.format("第%s节 %s", sequence, "完")
                holder.state.text = item.stateText
            } else {
                val time = TimeUtils.string2Millis(item.stateText!!.drop(4), "mm:ss") - 1000
                item.stateText = String.format("第%s节 %s", sequence, TimeUtils.millis2String(time, "mm:ss"))
                holder.state.text = item.stateText
            }
        }
    }

    private fun follow(holder: ScoreBasketballItemViewHolder, item: NewMatchData)
    {
        // The second block passed to globalWork shows it.msg as a toast.
        globalWork({
            // The current isFollow decides the request: true sends cancelFollow and false sends
            // follow. Any sport id other than basketball's ordinal is sent as FOOTBALL_MATCH.
            val resp = if (item.isFollow) {
                userService.cancelFollow(FollowReq(if (item.sportTypeID == SportType.BASKETBALL.ordinal)
                    FollowType.BASKETBALL_MATCH.ordinal else FollowType.FOOTBALL_MATCH.ordinal
                    , item.sportsEventID))
            } else {
                userService.follow(FollowReq(if (item.sportTypeID == SportType.BASKETBALL.ordinal)
                    FollowType.BASKETBALL_MATCH.ordinal else FollowType.FOOTBALL_MATCH.ordinal
                    , item.sportsEventID))
            }
            // The message is shown for every response, whether or not it succeeded.
            toast(resp.msg)
            if (resp.success) {
                // isFollow is flipped before the switch to the main thread, so the redraw and the
                // removal check below read the new value.
                item.isFollow = !item.isFollow
                withContext(Dispatchers.Main) {
                    // The position is read when the response arrives, not when the icon was
                    // tapped.
                    val position = getPosition(holder)
                    if (item.isFollow.not()) {
                        // removeCallback runs before notifyItemChanged and gets the same position.
                        // A new follow only redraws the row.
                        removeCallback?.invoke(position)
                    }
                    adapter.notifyItemChanged(position)
                }
            }
        }, { toast(it.msg) })
    }


    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ScoreBasketballItemViewHolder
    {
        // Inflates score_list_basketball_item into parent. The holder looks up its views once
        // here, and onBindViewHolder reuses them for every item it binds.
        return ScoreBasketballItemViewHolder(context.createView(parent, R.layout.score_list_basketball_item))
    }

    /**
     * Keeps the row's views bound by id. Because one holder serves many items, a bind must reset
     * every view property it changes.
     */
    inner class ScoreBasketballItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val leagueName: TextView = bindView(R.id.score_basketball_item_leagueName)
        val time: TextView = bindView(R.id.score_basketball_item_start_time)
        val stateLayout: View = bindView(R.id.score_basketball_item_state_layout)
        val stateDot: TextView = bindView(R.id.score_basketball_item_state_dot)
        val state: TextView = bindView(R.id.score_basketball_item_state)

        val score: TextView = bindView(R.id.score_basketball_item_score)

        val homeTeamRank: TextView = bindView(R.id.score_basketball_item_homeTeam_rank)
        val homeTeam: TextView = bindView(R.id.score_basketball_item_homeTeam)
        val guestTeamRank: TextView = bindView(R.id.score_basketball_item_guestTeam_rank)
        val guestTeam: TextView = bindView(R.id.score_basketball_item_guestTeam)

        val followIcon: ImageView = bindView(R.id.score_basketball_item_like)
    }
}
