/*
 * Shows one ExpertBlogItemData as a list row. onCreateViewHolder inflates match_recommend_item
 * into a RecommendVH, which finds its child views once. onBindViewHolder then fills those views
 * and wires up two click targets. Holders are reused between items, so every bind sets the shown
 * and hidden states both ways.
 */
package com.galnonia.sports.ui.sport.match.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.expert.ExpertBlogItemData
import com.galnonia.sports.widgets.CircleImageView

class RecommendItemDelegate : BaseItemDelegate<ExpertBlogItemData, RecommendItemDelegate.RecommendVH>() {
    /**
     * Looks up each child view once, when the holder is built, so each bind reuses these
     * references instead of searching the layout again.
     */
    inner class RecommendVH(itemView: View) : BaseViewHolder(itemView) {
        val avatar: CircleImageView = itemView.findViewById(R.id.match_recommend_item_avatar)
        val nickname: TextView = itemView.findViewById(R.id.match_recommend_item_nickname)
        val streakLayout: View = bindView(R.id.streak_layout)
        val streak: TextView = itemView.findViewById(R.id.streak_layout_count)
        val rate: TextView = itemView.findViewById(R.id.match_recommend_item_rate)
        val sessionCount: TextView = itemView.findViewById(R.id.match_recommend_item_sessionCount)
        val forte: TextView = itemView.findViewById(R.id.match_recommend_item_forte)
        val readCount: TextView = itemView.findViewById(R.id.match_recommend_item_readCount)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RecommendVH {
        return RecommendVH(context.createView(parent, R.layout.match_recommend_item))
    }

    override fun onBindViewHolder(holder: RecommendVH, item: ExpertBlogItemData) {
        holder.avatar.run {
            bind(item.headFace, R.mipmap.default_expert_avatar)
            // The avatar has its own click target: it opens the expert's home by uID, while a tap
            // anywhere else on the row opens the plan by eSID.
            singleClick(800L) {
                val args = Bundle()
                args.putInt("uid", item.uID)
                go("/expert/home/", args)
            }
        }

        holder.itemView.singleClick(800L) {
            val args = Bundle()
            args.putInt("planId", item.eSID)
            go("/expert/plan/detail", args)
        }

        holder.nickname.text = item.realName
        // Only a positive count shows the streak. For example, 3 shows "3", while 0 or a negative
        // value hides the whole layout with gone, so it takes up no space.
        if (item.winningStreakCount > 0) {
            holder.streakLayout.visible()
            holder.streak.text = "%d".format(item.winningStreakCount)
        } else {
            holder.streakLayout.gone()
        }

        holder.forte.apply {
            val text = item.specialty
            // A null or empty specialty hides the text with INVISIBLE, which keeps its space in
            // the row, unlike the streak layout, which collapses.
            visibility = if (text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            this.text = item.specialty
        }

        // Adds a fixed suffix to the hit count, so hits of 120 gives "120阅读".
        holder.readCount.text = "%d阅读".format(item.hits)
    }
}
