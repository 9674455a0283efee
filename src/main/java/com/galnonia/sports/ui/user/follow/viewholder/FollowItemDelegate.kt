/*
 * Binds follow-list rows in a MultiType list. The view holder caches the avatar, name, description
 * and follow-icon views, and each bind fills them from one UserFollowListResp.Data and attaches
 * fresh click listeners. The type value is shared with those listeners: here it chooses the
 * placeholder image, and on row taps it chooses the route. The callback is handed to the icon
 * listener to run after a follow change succeeds.
 */
package com.galnonia.sports.ui.user.follow.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.user.UserFollowListResp
import com.galnonia.sports.widgets.CircleImageView

class FollowItemDelegate(val type: Int, val callback: (() -> Unit)? = null) : ItemViewDelegate<UserFollowListResp.Data, FollowItemDelegate.FollowViewHolder>() {

    inner class FollowViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val avatar: CircleImageView = bindView(R.id.user_follow_item_avatar)
        val name: TextView = bindView(R.id.user_follow_item_name)
        val desc: TextView = bindView(R.id.user_follow_item_desc)
        val followIcon: ImageView = bindView(R.id.user_follow_item_follow_btn)
    }

    override fun onBindViewHolder(holder: FollowViewHolder, item: UserFollowListResp.Data) {
        holder.avatar.bind(item.headFace, if (type == 0) R.mipmap.default_avatar else R.mipmap.default_team_logo)
        holder.name.text = item.userName
        holder.desc.text = item.signature
        // A followed item shows action_unfollow, the opposite action, which is the same mapping
        // the icon listener applies after a toggle.
        holder.followIcon.setImageResource(if (item.isFollowed) R.mipmap.action_unfollow else R.mipmap.action_follow)
        // New listeners are created on every bind so they capture the current item and holder.
        // Both use an 800 ms repeat-click window.
        holder.followIcon.setOnClickListener(
            FollowIconClickListener(
                holder.followIcon,
                800,
                this,
                item,
                holder
            )
        )
        holder.itemView.setOnClickListener(FollowItemClickListener(holder.itemView, 800, this, item))
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): FollowViewHolder {
        return FollowViewHolder(context.createView(parent, R.layout.user_follow_item))
    }
}
