/*
 * Handles a tap on a row's follow icon. After a click-time gate, it sends a follow or unfollow
 * request for the row's item through userService and toasts the server message. On success it runs
 * the delegate's callback, repaints the icon if the holder still shows that row, and flips
 * item.isFollowed.
 */
package com.galnonia.sports.ui.user.follow.viewholder

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.galnonia.sports.R
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.userService
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.user.FollowReq
import com.galnonia.sports.repo.remote.resp.user.UserFollowListResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FollowIconClickListener (
    private val target: View, private val time: Long, private val delegate: FollowItemDelegate,
    private val item: UserFollowListResp.Data, private val holder: FollowItemDelegate.FollowViewHolder) : View.OnClickListener{
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        // Ignore repeated clicks within [time] ms, except on checkable views
        if (current - target.lastClickTime > time || target is Checkable) {
            target.lastClickTime = current
            // The position is stored before the request so the result can tell whether the holder
            // was rebound to another row while waiting.
            val position = holder.adapterPosition
            (target as ImageView).run {
                globalWork({
                    // The current flag picks the call: an unfollowed item sends follow and a
                    // followed one sends cancelFollow. A null userFollowType is sent as 0.
                    val resp = if (!item.isFollowed) {
                        userService.follow(FollowReq(item.userFollowType ?: 0, item.uid))
                    } else {
                        userService.cancelFollow(FollowReq(item.userFollowType ?: 0, item.uid))
                    }
                    toast(resp.msg)
                    if (resp.success) {
                        withContext(Dispatchers.Main) {
                            delegate.callback?.invoke()
                            if (holder.adapterPosition == position) {
                                // The flag is flipped only after this, so it still holds the old
                                // state. For example, false means a follow just succeeded, so
                                // action_unfollow is shown, matching onBindViewHolder.
                                holder.followIcon.setImageResource(if (item.isFollowed) R.mipmap.action_follow else R.mipmap.action_unfollow)
                            }
                            item.isFollowed = !item.isFollowed
                        }
                    }
                }, {
                    // On failure the error's message is toasted, and the flag and icon stay
                    // unchanged.
                    toast(it.msg)
                })
            }
        }
    }

}
