/*
 * Binds one expert plan entry to a reusable list row for a MultiType adapter. onCreateViewHolder
 * inflates article_type_expert, and ExpertViewHolder looks up each child view once.
 * onBindViewHolder then fills text and sets visibility from the item's fields. Tapping the avatar
 * routes to "/expert/home/" with the item's uID as "uid". Tapping anywhere else on the row routes
 * to "/expert/plan/detail" with eSID as "planId".
 */
package com.galnonia.sports.ui.expert.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.isVisible

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.debug
import com.galnonia.sports.ext.friendTime
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.expert.ExpertBlogItemData
import com.galnonia.sports.widgets.CircleImageView

class ExpertItemDelegate : ItemViewDelegate<ExpertBlogItemData, ExpertItemDelegate.ExpertViewHolder>() {
    /**
     * Holders are reused across rows, so each bind re-creates both click listeners for the current
     * item. It also sets every conditional view's visibility both ways, since showing only the
     * true case would leave views from an earlier row visible.
     */
    override fun onBindViewHolder(holder: ExpertViewHolder, item: ExpertBlogItemData) {
        holder.avatar.bind(item.headFace, R.mipmap.default_expert_avatar)
        holder.avatar.singleClick {
            val extras = Bundle()
            extras.putInt("uid", item.uID)
            go("/expert/home/", extras)
        }
        holder.itemView.singleClick {
            debug(item)
            val extras = Bundle()
            extras.putInt("planId", item.eSID)
            go("/expert/plan/detail", extras)
        }
        holder.nickname.text = item.realName
        // The streak badge appears only for a positive count, e.g. 3 shows "3". Zero or a negative
        // count hides the whole layout.
        if (item.winningStreakCount > 0) {
            holder.streakLayout.visible()
            val text = String.format("%d", item.winningStreakCount)
            holder.streak.text = text
        } else {
            holder.streakLayout.gone()
        }
        // The specialty view is shown only when specialty is neither null nor empty, but its text
        // is assigned either way.
        holder.forte.isVisible = item.specialty.isNullOrEmpty().not()
        holder.forte.text = item.specialty
        // The rate gets one decimal and a literal percent sign, e.g. 12.34 becomes "12.3%".
        // String.format without a locale uses the device default locale.
        holder.rate.text = String.format("%.1f%%", item.rateOfReturn)
        holder.matchType.text = item.leagueName
        holder.matchTime.text = item.startPlayingTime
        // A missing team name falls back to fixed placeholder text. The two names are joined by
        // "vs" with no spaces, e.g. "A" and "B" give "AvsB".
        val homeName = item.homeTeamTeamsName ?: "获取中"
        val awayName = item.passengerTeamTeamsName ?: "获取中"
        holder.matchTeam.text = String.format("%svs%s", homeName, awayName)
        holder.forecast.text = item.title
        // A positive price shows the amount card, exactly 0.0 shows the free label, and a negative
        // price shows neither. The amount text is filled even when its card is hidden.
        holder.amountCard.isVisible = item.paymentAmount > 0
        holder.amount.text = String.format("%s金豆", item.paymentAmount.removeExtraZero())
        // A null flag counts as false and hides the label.
        holder.giveback.isVisible = item.isReturnPaymentAmount == true
        holder.free.isVisible = item.paymentAmount == 0.0
        holder.ballType.text = item.sportsTypeName
        holder.time.text = item.createTime.friendTime()
        holder.readCount.text = String.format("%d阅读", item.hits)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ExpertViewHolder {
        return ExpertViewHolder(context.createView(parent, R.layout.article_type_expert))
    }

    inner class ExpertViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val avatar: CircleImageView = itemView.findViewById(R.id.expert_item_avatar)
        val nickname: TextView = itemView.findViewById(R.id.expert_item_nickname)
        val streakLayout = bindView<View>(R.id.streak_layout)
        val streak: TextView = itemView.findViewById(R.id.streak_layout_count)
        val rate: TextView = itemView.findViewById(R.id.expert_item_rate)
        val sessionCount: TextView = itemView.findViewById(R.id.expert_item_sessionCount)
        val forte: TextView = itemView.findViewById(R.id.expert_item_forte)
        val forecast: TextView = itemView.findViewById(R.id.expert_item_forecast_type)
        val matchType: TextView = itemView.findViewById(R.id.expert_item_match_type)
        val matchTime: TextView = itemView.findViewById(R.id.expert_item_match_time)
        val matchTeam: TextView = itemView.findViewById(R.id.expert_item_match_team)
        val amountCard: CardView = itemView.findViewById(R.id.expert_item_amount_card)
        val amount: TextView = itemView.findViewById(R.id.expert_item_amount)
        val free: TextView = itemView.findViewById(R.id.expert_item_free)
        val giveback: TextView = itemView.findViewById(R.id.expert_item_giveback)
        val ballType: TextView = itemView.findViewById(R.id.expert_item_ball_type)
        val time: TextView = itemView.findViewById(R.id.expert_item_time)
        val readCount: TextView = itemView.findViewById(R.id.expert_item_readCount)
    }
}
