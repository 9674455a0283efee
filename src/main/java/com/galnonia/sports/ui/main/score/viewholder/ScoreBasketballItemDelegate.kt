/*
 * Binds basketball score rows to a list through a delegate whose inner holder caches the row's
 * text and icon views, with `onBindViewHolder` filling them from one `Data` item. Tapping a row
 * opens the match page with the event id. Tapping the follow icon calls `follow`, which sends a
 * follow or cancel request and, on success, flips `item.isFollow`. It then refreshes the row on
 * the main thread and reports unfollows to `removeCallback`. `refreshStateText` blinks the status
 * dot and counts a "第N节 mm:ss" clock down by one second, writing the new text back into the item.
 */
package com.galnonia.sports.ui.main.score.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import com.blankj.utilcode.util.TimeUtils
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.invisible
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.txt
import com.galnonia.sports.ext.userService
import com.galnonia.sports.ext.visible
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.enum_.FollowType
import com.galnonia.sports.repo.remote.enum_.SportType
import com.galnonia.sports.repo.remote.req.user.FollowReq
import com.galnonia.sports.repo.remote.resp.sport.SportScoreListResp.Data
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 篮球比分列表
 */
class ScoreBasketballItemDelegate(
    private val showFollowIcon: Boolean = true,//显示关注图标
    private val removeCallback: ((pos: Int) -> Unit)? = null
) : BaseItemDelegate<Data, ScoreBasketballItemDelegate.ScoreBasketballItemViewHolder>() {

    /**
     * Holds the row views, looked up once per holder so each bind only sets their values.
     */
    inner class ScoreBasketballItemViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val leagueName = bindView<TextView>(R.id.score_basketball_item_leagueName)

        val time = bindView<TextView>(R.id.score_basketball_item_start_time)

        val stateLayout = bindView<View>(R.id.score_basketball_item_state_layout)

        val stateDot = bindView<TextView>(R.id.score_basketball_item_state_dot)

        val state = bindView<TextView>(R.id.score_basketball_item_state)

        val score = bindView<TextView>(R.id.score_basketball_item_score)

        val homeTeamRank = bindView<TextView>(R.id.score_basketball_item_homeTeam_rank)

        val homeTeam = bindView<TextView>(R.id.score_basketball_item_homeTeam)

        val guestTeamRank = bindView<TextView>(R.id.score_basketball_item_guestTeam_rank)

        val guestTeam = bindView<TextView>(R.id.score_basketball_item_guestTeam)

        val followIcon = bindView<ImageView>(R.id.score_basketball_item_like)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ScoreBasketballItemViewHolder {
        return ScoreBasketballItemViewHolder(context.createView(parent, R.layout.score_list_basketball_item))
    }

    override fun onBindViewHolder(holder: ScoreBasketballItemViewHolder, item: Data) {
        holder.itemView.singleClick(800) {
            val bundle = Bundle()
            bundle.putInt("id", item.sportsEventID)
            // The flag is true only when `sportTypeID` equals the FOOTBALL ordinal, so it is false
            // for a basketball row.
            bundle.putBoolean("isFootball", item.sportTypeID == SportType.FOOTBALL.ordinal)
            go("/sport/match/", bundle)
        }
        holder.leagueName.text = item.leagueName
        // Missing scores count as 0, so a home score of 3 with no guest score shows "3:0".
        holder.score.text = String.format("%d:%d", item.homeTeamScore ?: 0, item.passengerTeamScore ?: 0)
        holder.time.text = item.startPlayingTimeTxt ?: "00:00"
        holder.homeTeamRank.text = String.format("[%d]", item.homeTeamRankInLeague ?: 0)
        holder.homeTeam.text = item.homeTeamName
        // States 2 to 9 inclusive get the ongoing style with a white dot. Any other state gets the
        // grey style with no dot.
        if (2 > item.state || 9 < item.state) {
            // State 0 hides the status box but keeps its space. Other states outside 2..9 show it.
            holder.stateLayout.isInvisible = item.state == 0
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
        // A null state text shows the literal "未".
        holder.state.text = item.stateText ?: "未"
        holder.guestTeam.text = item.passengerTeamName
        holder.guestTeamRank.text = String.format("[%d]", item.passengerTeamRankInLeague ?: 0)
        // `isInvisible` keeps the icon's space when `showFollowIcon` is false, so the row layout
        // does not shift.
        holder.followIcon.isInvisible = !showFollowIcon
        holder.followIcon.singleClick(800) {
            follow(holder, item)
        }
        // A followed match shows the `unfollow_score` image without tint. An unfollowed one shows
        // `follow_score` tinted grey.
        if (item.isFollow) {
            holder.followIcon.setImageResource(R.mipmap.unfollow_score)
            holder.followIcon.clearColorFilter()
        } else {
            holder.followIcon.setImageResource(R.mipmap.follow_score)
            holder.followIcon.setColorFilter(getColour(R.color.grey_999999))
        }

        // This early return makes the `!!` below safe, because `stateText` is known to be
        // non-empty past this point.
        if (item.stateText.isNullOrEmpty()) {
            return
        }
        if (holder.stateDot.visibility != View.GONE && !item.stateText!!.endsWith("完")) {
            // Dot visibility follows the parity of tempTime: hidden on even values. A dot gone for
            // a state that is not ongoing stays gone.
            holder.stateDot.isInvisible = item.tempTime % 2 == 0
        }
    }

    /**
     * 刷新状态栏文本
     */
    private fun refreshStateText(holder: ScoreBasketballItemViewHolder, item: Data) {
        //内容不以“完”结尾时切换圆点显示
        if (!holder.state.txt.endsWith("完")) {
            // Each call flips the dot between visible and invisible, so repeated calls make it
            // blink. Text ending in "完" leaves the dot unchanged.
            if (holder.stateDot.visibility == View.VISIBLE) {
                holder.stateDot.invisible()
            } else {
                holder.stateDot.visible()
            }
        }
        if (item.stateText.isNullOrEmpty()) {
            return
        }
        //"第1节 00:00"
        val pattern = "第\\d节\\s\\d{2}:\\d{2}".toRegex()
        // Text that does not match exactly one digit, "节", a whitespace character and an mm:ss
        // clock is left as it is.
        if (!pattern.matches(item.stateText ?: "")) {
            return
        }
        // Takes the quarter digit at index 1, for example "3" from "第3节 01:00".
        val head = item.stateText!!.subSequence(1, 2)
        //e.g.第1节 00:00
        if (item.stateText!!.endsWith("00:00")) {
            item.stateText = "第%s节 %s".format(head, "完")
            holder.state.text = item.stateText
            return
        }
        //subtring 4 -> mm:ss
        val subString = item.stateText!!.drop(4)
        // Parses the clock and subtracts one second, so "第2节 05:00" becomes "第2节 04:59" once
        // reformatted.
        val time = TimeUtils.string2Millis(subString, "mm:ss") - 1000
        item.stateText = "第%s节 %s".format(head, TimeUtils.millis2String(time, "mm:ss"))
        holder.state.text = item.stateText
    }

    /**
     * 关注
     */
    private fun follow(holder: ScoreBasketballItemViewHolder, item: Data) {
        // The first lambda makes the request. The second shows the error message when it fails.
        globalWork({
            val req = FollowReq(
                if (item.sportTypeID == SportType.BASKETBALL.ordinal) FollowType.BASKETBALL_MATCH.ordinal else FollowType.FOOTBALL_MATCH.ordinal,
                item.sportsEventID
            )
            // The current `isFollow` value picks the call: follow when not followed, cancel when
            // followed.
            val resp = if (!item.isFollow) {
                userService.follow(req)
            } else {
                userService.cancelFollow(req)
            }
            // The response message is shown whether the call succeeded or not.
            toast(resp.msg)
            if (resp.success) {
                item.isFollow = !item.isFollow

                //更新UI
                withContext(Dispatchers.Main) {
                    // The position is read when the response arrives, not when the icon was
                    // tapped.
                    val position = getPosition(holder)
                    if (!item.isFollow) {
                        // Only an unfollow reports the position, so a caller can drop the row. A
                        // new follow only redraws it.
                        removeCallback?.invoke(position)
                    }
                    adapter.notifyItemChanged(position)
                }
            }
        }, {
            // Shows the message of the failure passed to the error lambda.
            toast(it.msg)
        })
    }
}
