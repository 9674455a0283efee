/*
 * Supplies the header row for the following list. It inflates a fixed layout for a
 * UserFollowHeaderType item, and binding does nothing, so the header never changes with the data.
 */
package com.galnonia.sports.ui.user.follow.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ui.user.follow.itemtype.UserFollowHeaderType

class FollowingHeader : ItemViewDelegate<UserFollowHeaderType, FollowingHeader.FollowingHeaderViewHolder>() {

    inner class FollowingHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Left empty because the inflated layout has no data-dependent content to set.
     */
    override fun onBindViewHolder(
        holder: FollowingHeaderViewHolder,
        item: UserFollowHeaderType
    ) {

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): FollowingHeaderViewHolder {
        return FollowingHeaderViewHolder(
            context.createView(parent, R.layout.user_follow_following_item)
        )
    }
}
