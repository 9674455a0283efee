/*
 * Renders the recommendation section title in the follow list. It inflates
 * user_follow_maybeinterest_item and looks up the title view once per holder. On bind it picks one
 * of two title texts by the item's type.
 */
package com.galnonia.sports.ui.user.follow.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ui.user.follow.itemtype.UserMaybeInterestType

class FollowInterestHeader: ItemViewDelegate<UserMaybeInterestType, FollowInterestHeader.FollowInterestHeaderViewHolder>() {


    override fun onBindViewHolder(holder: FollowInterestHeaderViewHolder, item: UserMaybeInterestType) {
        // Type 0 gets the first title; every other value, not just 1, gets the second.
        if (item.type == 0) {
            holder.title.text = "你可能感兴趣的作者"
        } else {
            holder.title.text = "你可能感兴趣的球队"
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
            FollowInterestHeaderViewHolder(context.createView(parent, R.layout.user_follow_maybeinterest_item))

    inner class FollowInterestHeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.user_follow_interest_header_title)
    }
}
