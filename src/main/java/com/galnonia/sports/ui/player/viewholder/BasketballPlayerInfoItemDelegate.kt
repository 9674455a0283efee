/*
 * Fills a basketball player profile card from a BasketballPlayerBaseInfoData. onCreateViewHolder
 * inflates the card layout, the ViewHolder looks up its eight text views when it is built, and
 * onBindViewHolder copies each field into its view.
 */
package com.galnonia.sports.ui.player.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView

class BasketballPlayerInfoItemDelegate :
    BaseItemDelegate<BasketballPlayerBaseInfoData, BasketballPlayerInfoItemDelegate.ViewHolder>() {

    /**
     * Every view is written on every bind and a null field becomes placeholder text, so no view
     * keeps text from an earlier item.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: BasketballPlayerBaseInfoData) {
        holder.fullName.text = item.englishName ?: "暂无数据"
        holder.birth.text = item.birthday ?: "暂无数据"
        // Height and weight share one view as "height/weight"; e.g. height "203cm" with a null
        // weight shows "203cm/" followed by the placeholder.
        holder.height.text = String.format("%s/%s", item.statureHeight ?: "暂无数据",
            item.userWeight ?: "暂无数据")
        holder.worth.text = item.userWorth ?: "暂无数据"
        // Age is an Int, so it is turned into text with toString; 25 shows as "25".
        holder.age.text = if (item.age == null) "暂无数据" else item.age.toString()
        holder.region.text = item.country ?: "暂无数据"
        holder.speciality.text = item.speciality ?: "暂无数据"
        // The description gets its own placeholder, which differs from the one the other fields
        // use.
        holder.desc.text = item.desc ?: "暂无简介"
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(context.createView(parent, R.layout.player_basketball_info_item))
    }

    /**
     * Each field is bound to a view id from player_basketball_info_item, so renaming an id in that
     * layout must be matched here.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val fullName = bindView<TextView>(R.id.basketball_player_info_fullName)
        val birth = bindView<TextView>(R.id.basketball_player_info_birth)
        val height = bindView<TextView>(R.id.basketball_player_info_height)
        val worth = bindView<TextView>(R.id.basketball_player_info_worth)
        val age = bindView<TextView>(R.id.basketball_player_info_age)
        val region = bindView<TextView>(R.id.basketball_player_info_region)
        val speciality = bindView<TextView>(R.id.basketball_player_info_speciality)
        val desc = bindView<TextView>(R.id.basketball_player_info_desc)
    }
}
