/*
 * Shows one hot match as a search list row and opens that match when the row is tapped. On bind,
 * the row gets the league name, the start time reformatted as "MM-dd HH:mm" and the text "home VS
 * away". A click handler placed on the whole row sends the go call to the "/sport/match/" route
 * with an isFootball flag and the match id. Taps that come within 800 ms of the last accepted one
 * are ignored, and that time is kept on the row view itself through lastClickTime.
 */
package com.galnonia.sports.ui.search.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.repo.remote.resp.common.HotSportMatchResp
import com.galnonia.sports.repo.remote.enum_.SportType

class HotMatchItemDelegate : ItemViewDelegate<HotSportMatchResp.HotSportMatchRespItem, HotMatchItemDelegate.HotMatchViewHolder>() {
    inner class HotMatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val leagueName: TextView = itemView.findViewById(R.id.search_hot_match_item_leagueName)
        val time: TextView = itemView.findViewById(R.id.search_hot_match_item_time)
        val info: TextView = itemView.findViewById(R.id.search_hot_match_item_group)
    }

    override fun onBindViewHolder(holder: HotMatchViewHolder, item: HotSportMatchResp.HotSportMatchRespItem) {
        holder.leagueName.text = item.leagueName
        // startPlayingTime is parsed with TimeUtils' default pattern, so the server string must
        // follow that pattern before it can be reformatted.
        val date = TimeUtils.string2Date(item.startPlayingTime)
        holder.time.text = TimeUtils.date2String(date, "MM-dd HH:mm")
        holder.info.text = String.format("%s VS %s", item.homeTeamTeamsName, item.passengerTeamTeamsName)
        // Each bind sets a new listener, which replaces the one from the item this recycled row
        // showed before, so a click always uses the current item.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            val itemView = holder.itemView
            override fun onClick(view: View) {
                // Ignore repeated clicks within 800 ms
                val now = System.currentTimeMillis()
                // A click is accepted when more than 800 ms have passed since the last accepted
                // click on this view, or always when the view is Checkable. For example, clicks at
                // 1000 ms and 1500 ms: the second is ignored because 500 ≤ 800.
                if (now - itemView.lastClickTime > 800 || itemView is Checkable) {
                    itemView.lastClickTime = now
                    val bundle = Bundle()
                    // This compares the raw sportTypeID with the ordinal of SportType.FOOTBALL, so
                    // it depends on the enum's declaration order matching the numeric IDs.
                    bundle.putBoolean("isFootball", item.sportTypeID == SportType.FOOTBALL.ordinal)
                    // A null id is sent as 0.
                    bundle.putInt("id", item.id ?: 0)
                    go("/sport/match/", bundle)
                }
            }
        })
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): HotMatchViewHolder {
        return HotMatchViewHolder(context.createView(parent, R.layout.search_hot_match_item))
    }
}
