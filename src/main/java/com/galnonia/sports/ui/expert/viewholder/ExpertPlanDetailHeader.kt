/*
 * Binds one plan detail response into a header view: the author row with a follow toggle, the
 * match row with team links and start time, and either the forecast card or a pay button, chosen
 * by whether the plan is paid or free. Each bind also schedules a height report through
 * initializedCallback and restarts the single shared CountDownTimer, which rewrites a spanned hh :
 * mm : ss label every second until kickoff. Follow requests run inside globalWork and flip
 * item.isFollowed on the main thread only after a successful response. The pay dialog's boolean
 * result is forwarded to callback, and the ON_DESTROY handler cancels the timer.
 */
package com.galnonia.sports.ui.expert.viewholder

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.allen.library.SuperTextView
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.userService
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.enum_.FollowType
import com.galnonia.sports.repo.remote.req.user.FollowReq
import com.galnonia.sports.repo.remote.resp.expert.PlanDetailResp
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.ForecastTextView
import com.galnonia.sports.widgets.dialog.PlanPaymentDialog
import com.galnonia.sports.repo.remote.enum_.SportType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * initializedCallback receives the open flag (isPay or isFree) and the measured item height, and
 * callback receives the boolean from the payment dialog; both are optional and skipped when null.
 */
class ExpertPlanDetailHeader(
    private val initializedCallback: ((Boolean, Int) -> Unit)? = null,
    private val callback: ((Boolean) -> Unit)? = null,
) : ItemViewDelegate<PlanDetailResp, ExpertPlanDetailHeader.PlanDetailHeaderVH>(),
    LifecycleObserver {
    /**
     * Shared by every holder this delegate binds, so at most one countdown is referenced at a time
     * and only that one can be cancelled.
     */
    private var timer: CountDownTimer? = null

    override fun onBindViewHolder(holder: PlanDetailHeaderVH, item: PlanDetailResp) {

        //用户头像
        holder.userAvatar.singleClick(800) {
            // The avatar opens the expert home route with the author's uID under the key "uid".
            val bundle = Bundle()
            bundle.putInt("uid", item.uID)
            go("/expert/home/", bundle)
        }
        holder.userAvatar.bind(item.headFace, R.mipmap.default_expert_avatar)

        //用户昵称
        holder.userName.text = item.userName
        //专长标签
        holder.forte.isInvisible = item.specialty.isNullOrEmpty()
        holder.forte.text = item.specialty
        holder.followIcon.visible()
        // The icon reflects item.isFollowed at bind time; follow() swaps it after a successful
        // request without rebinding.
        holder.followIcon.setImageResource(if (item.isFollowed) R.mipmap.action_unfollow else R.mipmap.action_follow)

        holder.followIcon.singleClick(800) {
            follow(holder, item)
        }
        //赛事标签
        holder.leagueName.text = item.leagueName
        //主队logo
        holder.homeTeamLogo.singleClick(800) {
            // A null team id is sent as 0, so the team page is opened even when the response has
            // no id.
            visitTeamInfo(item.sportTypeId, item.homeTeamID ?: 0)
        }
        holder.homeTeamLogo.bind(item.homeTeamLogo, R.mipmap.default_team_logo)
        //主队名称
        holder.homeTeamName.text = item.homeTeamName
        //比赛时间
        holder.startTime.text =
            TimeUtils.millis2String(TimeUtils.string2Millis(item.gameStartTime), "yyyy-MM-dd HH:mm")
        //客队logo
        holder.guestTeamLogo.singleClick(800) {
            visitTeamInfo(item.sportTypeId, item.passengerTeamID ?: 0)
        }
        holder.guestTeamLogo.bind(item.passengerTeamLogo, R.mipmap.default_team_logo)
        //客队名称
        holder.guestTeamName.text = item.passengerTeamName

        // mainLayout and the forecast card are shown only when the plan is paid or free; otherwise
        // the pay button is shown and wired to pay().
        holder.mainLayout.isVisible = item.isPay || item.isFree
        if (item.isPay || item.isFree) {
            holder.paymentBtn.gone()
            holder.forecastCard.visible()
        }else {
            holder.paymentBtn.visible()
            holder.forecastCard.gone()
            // The label puts the amount, with removeExtraZero applied, before the fixed text, and
            // appends the refund suffix only when isReturnPaymentAmount is true.
            holder.paymentBtn.setCenterString(String.format("%s金豆阅读全文%s", item.paymentAmount.removeExtraZero(), if (item.isReturnPaymentAmount) "(不中返还)" else ""))
            holder.paymentBtn.singleClick(800) {
                pay(holder, item)
            }
        }

        // Runs for every plan, locked or not, so the three forecast cells always hold the state
        // for the current item.
        setForecast(holder, item.forecastStatus)

        holder.title.text = item.title

        holder.time.text = item.createTime

        // Pairs of carriage returns become blank lines; a null content sets the text to null.
        holder.content.text = item.content?.replace("\r\r", "\n\n")

        // Shown only for paid plans, not for free ones, unlike the main layout above.
        holder.tip.isVisible = item.isPay

        // Reports whether the plan is open (paid or free) and the header height 200 ms after
        // binding, so the height comes from a later layout pass than this call.
        holder.itemView.postDelayed({
            initializedCallback?.invoke(item.isPay || item.isFree, holder.itemView.height)
        }, 200)
        // Only one countdown exists per delegate, so a later bind cancels the running timer and
        // starts one for the new holder. A start time that is not in the future shows the ended
        // text instead.
        timer?.cancel()
        if (TimeUtils.string2Millis(item.gameStartTime) > System.currentTimeMillis()) {
            // The total length is the time left until the start, so the timer ends at kickoff.
            // Each tick recomputes the remaining seconds from gameStartTime and ignores
            // millisUntilFinished.
            timer = object : CountDownTimer(TimeUtils.string2Millis(item.gameStartTime) - System.currentTimeMillis(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val dateSpan =
                        TimeUtils.getTimeSpanByNow(item.gameStartTime ?: "", TimeConstants.SEC).toLong()
                    holder.countDownTime.text = getCountTimeText(dateSpan)
                }

                // Nothing happens at the end, so the label keeps its last tick value instead of
                // switching to the ended text.
                override fun onFinish() {

                }
            }
            timer?.start()
        } else {
            holder.countDownTime.text = "已结束"
        }
    }

    /**
     * Splits a span in seconds into zero-padded hours, minutes and seconds after a fixed prefix.
     * For example, 3725 gives minute 62, hour 1, min 2 and sec 5, shown as 01 : 02 : 05. Hours are
     * not wrapped into days, so a span of 360000 shows 100 in the hour segment.
     */
    private fun getCountTimeText(spanTime: Long): CharSequence {
        val result = SpannableStringBuilder("距截止:")
        val minute = spanTime / 60
        val hour = minute / 60
        val sec = spanTime % 60
        val min = minute % 60

        // Every segment is drawn as white text on the grey background; the hour segment uses these
        // two span instances, while the minute and second segments create their own.
        val backgroundColorSpan = BackgroundColorSpan(getColour(R.color.grey_919191))
        val colorSpan = ForegroundColorSpan(Color.WHITE)

        // Values below 10 get a leading zero, so each segment has at least two digits.
        var hourContent = if (hour < 10) "0${hour}" else hour.toString()
        val hourString = SpannableString(hourContent)
        hourString.setSpan(
            backgroundColorSpan,
            0,
            hourString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        hourString.setSpan(colorSpan, 0, hourString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.append(hourString).append(" : ")

        var minContent = if (min < 10) "0${min}" else min.toString()
        val minString = SpannableString(minContent)
        minString.setSpan(
            BackgroundColorSpan(getColour(R.color.grey_919191)),
            0,
            minString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        minString.setSpan(
            ForegroundColorSpan(Color.WHITE),
            0,
            minString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        result.append(minString).append(" : ")

        var secContent = if (sec < 10) "0${sec}" else sec.toString()
        val secString = SpannableString(secContent)
        secString.setSpan(
            BackgroundColorSpan(getColour(R.color.grey_919191)),
            0,
            secString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        secString.setSpan(
            ForegroundColorSpan(Color.WHITE),
            0,
            secString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        result.append(secString)
        return result
    }

    /**
     * Runs only when this delegate has been added as an observer to a lifecycle; it stops ticks
     * that would otherwise keep updating a holder's label.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun cancelTask() {
        timer?.cancel()
    }

    private fun follow(holder: PlanDetailHeaderVH, item: PlanDetailResp) {
        // The request names the plan author by uID with the USER follow type, and the response
        // message is toasted whether or not it succeeded.
        globalWork({
            val req = FollowReq(
                FollowType.USER.ordinal, item.uID
            )
            // The current isFollowed value chooses the endpoint: unfollow when already followed,
            // follow otherwise.
            val resp = if (item.isFollowed) {
                userService.cancelFollow(req)
            } else {
                userService.follow(req)
            }
            toast(resp.msg)
            if (resp.success) {
                withContext(Dispatchers.Main) {
                    // The image is chosen from the old value before the flip. For example, when
                    // isFollowed is true, the icon becomes action_follow and isFollowed then
                    // becomes false, matching what a fresh bind would show.
                    holder.followIcon.setImageResource(if (item.isFollowed) R.mipmap.action_follow else R.mipmap.action_unfollow)
                    item.isFollowed = !item.isFollowed
                }
            }
        })
    }

    /**
     * isFootball is true only when sportTypeId equals the FOOTBALL ordinal; a null or any other id
     * opens the team page as non-football.
     */
    private fun visitTeamInfo(sportTypeId: Int?, teamId: Int) {
        val bundle = Bundle()
        bundle.putInt("teamId", teamId)
        bundle.putBoolean("isFootball", sportTypeId == SportType.FOOTBALL.ordinal)
        go("/team/", bundle)
    }

    private fun pay(holder: PlanDetailHeaderVH, item: PlanDetailResp) {
        val context = holder.itemView.context
        // The dialog title joins the two team names with VS, and a placeholder replaces each null
        // name.
        PlanPaymentDialog(context,
            item.eSID,
            "${item.homeTeamName ?: "获取中"}VS${item.passengerTeamName ?: "获取中"}",
            item.userName,
            item.paymentAmount,
            { b ->
                callback?.invoke(b)
            }).show()
    }


    /**
     * Maps the forecast index to the three cells: 1 marks home win, 2 marks draw and 3 marks guest
     * win. A null or any other value clears all three.
     */
    private fun setForecast(
        holder: PlanDetailHeaderVH, index: Int?
    ) {
        holder.homeWin.setForecast(index == 1)
        holder.draw.setForecast(index == 2)
        holder.guestWin.setForecast(index == 3)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): PlanDetailHeaderVH {
        // Inflates the header layout into parent through createView, and the holder resolves all
        // of its child views once, at construction.
        return PlanDetailHeaderVH(context.createView(parent, R.layout.expert_plan_detail_header))
    }


    /**
     * An inner class, so each holder keeps a reference to its delegate. Its views are looked up by
     * id once, through either findViewById or bindView, and are reused on every bind.
     */
    inner class PlanDetailHeaderVH(itemView: View) : BaseViewHolder(itemView) {
        val userAvatar: CircleImageView = itemView.findViewById(R.id.expert_plan_detail_user_avatar)
        val userName: TextView = itemView.findViewById(R.id.expert_plan_detail_nickname)
        val streak: TextView = itemView.findViewById(R.id.expert_plan_detail_streak)
        val forte: TextView = itemView.findViewById(R.id.expert_plan_detail_forte)
        val followIcon: ImageView = itemView.findViewById(R.id.expert_plan_detail_follow)
        val leagueName: TextView = itemView.findViewById(R.id.expert_plan_detail_leagueName)
        val countDownTime: TextView = itemView.findViewById(R.id.expert_plan_detail_countDownTime)
        val homeTeamName: TextView = itemView.findViewById(R.id.expert_plan_detail_home_team_name)
        val homeTeamLogo: CircleImageView = itemView.findViewById(R.id.expert_plan_detail_home_team_logo)
        val startTime: TextView = itemView.findViewById(R.id.expert_plan_detail_start_time)
        val guestTeamName: TextView = itemView.findViewById(R.id.expert_plan_detail_guest_team_name)
        val guestTeamLogo: CircleImageView = itemView.findViewById(R.id.expert_plan_detail_guest_team_logo)
        val paymentBtn: SuperTextView = itemView.findViewById(R.id.expert_plan_detail_payment)
        val mainLayout: View = bindView(R.id.expert_plan_detail_main_layout)
        val forecastCard: View = bindView(R.id.expert_plan_detail_forecast_card)
        val homeWin: ForecastTextView = bindView(R.id.expert_plan_detail_homeWin)
        val draw: ForecastTextView = bindView(R.id.expert_plan_detail_draw)
        val guestWin: ForecastTextView = bindView(R.id.expert_plan_detail_guestWin)
        val title: TextView = itemView.findViewById(R.id.expert_plan_detail_title)
        val time: TextView = itemView.findViewById(R.id.expert_plan_detail_time)
        val content: TextView = itemView.findViewById(R.id.expert_plan_detail_content)
        val tip: TextView = itemView.findViewById(R.id.expert_plan_detail_tip)
    }
}
