/*
 * Renders one SportsEventsTextLive entry from the match outs response as an icon and a line of
 * text. It uses the same layout and view ids as FootballPushTextLiveItemDelegate.
 * onCreateViewHolder inflates the layout and caches the views, and onBindViewHolder picks the icon
 * from the event type and sets the title from data.
 */
package com.galnonia.sports.ui.sport.match.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.sport.SportOutsResp

class MatchTextLiveItemDelegate : BaseItemDelegate<SportOutsResp.SportsEventsTextLive, MatchTextLiveItemDelegate.TextLiveItemVH>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): TextLiveItemVH {
        return TextLiveItemVH(context.createView(parent, R.layout.match_outs_text_live_item))
    }

    override fun onBindViewHolder(holder: TextLiveItemVH, item: SportOutsResp.SportsEventsTextLive) {
        // type is matched directly, with no conversion. Codes 1 to 4, 8, 9, 16 and 17 each get
        // their own icon; for example, 3 gives match_desc_yellow_warn. Every other value, such as
        // 5, gets match_desc_aside. This table matches FootballPushTextLiveItemDelegate code for
        // code.
        holder.icon.bind(when (item.type) {
            1 -> {
                R.mipmap.match_desc_goal
            }
            2 -> {
                R.mipmap.match_desc_corner_kick
            }
            3 -> {
                R.mipmap.match_desc_yellow_warn
            }
            4 -> {
                R.mipmap.match_desc_red_warn
            }
            8 -> {
                R.mipmap.match_desc_penalty
            }
            9 -> {
                R.mipmap.match_desc_show
            }
            16 -> {
                R.mipmap.match_desc_penalty_failed
            }
            17 -> {
                R.mipmap.match_desc_fault
            }
            else -> R.mipmap.match_desc_aside
        })
        holder.title.text = item.data
    }

    inner class TextLiveItemVH(itemView: View) : BaseViewHolder(itemView) {
        val icon: ImageView = bindView(R.id.match_state_text_live_icon)
        val title: TextView = bindView(R.id.match_state_text_live_title)
    }
}
