/*
 * Opens a detail screen when a follow-list row is tapped, using the same click-time gate as the
 * icon listener. The delegate's type picks the route, and the item's uid is passed as the screen's
 * key.
 */
package com.galnonia.sports.ui.user.follow.viewholder

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import com.galnonia.sports.repo.remote.enum_.SportType
import com.galnonia.sports.repo.remote.resp.user.UserFollowListResp
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.lastClickTime

class FollowItemClickListener (
    private val target: View, private val time: Long, private val delegate: FollowItemDelegate,
    private val item: UserFollowListResp.Data): View.OnClickListener{

    override fun onClick(v: View?) {
        val current = System.currentTimeMillis()
        // Ignore repeated clicks within [time] ms, except on checkable views
        if (current - target.lastClickTime > time || target is Checkable) {
            target.lastClickTime = current
            // Type 0 lists people. isExpert must be exactly true to open the expert home, so null
            // goes to the user home.
            if (delegate.type == 0) {
                go(if (item.isExpert == true) "/expert/home/" else "/user/home/", Bundle().apply {
                    putInt("uid", item.uid)
                })
            } else {
                go("/team/", Bundle().apply {
                    // Otherwise the uid is sent as a team id, and isFootball compares sportTypeID
                    // with the FOOTBALL enum ordinal.
                    putInt("teamId", item.uid)
                    putBoolean(
                        "isFootball",
                        item.sportTypeID == SportType.FOOTBALL.ordinal
                    )
                })
            }
        }
    }

}
