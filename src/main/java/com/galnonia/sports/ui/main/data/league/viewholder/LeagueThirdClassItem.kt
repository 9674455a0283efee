/*
 * Renders a leaf row under a second-level league group, showing one HotTopClass's logo and name.
 */
package com.galnonia.sports.ui.main.data.league.viewholder

import android.widget.ImageView

import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.galnonia.sports.R
import com.galnonia.sports.ext.bind
import com.galnonia.sports.repo.remote.resp.sport.SportClassResp

class LeagueThirdClassItem : TreeItem<SportClassResp.HotTopClass>() {
    override fun getLayoutId(): Int {
        return R.layout.data_league_third_class_item
    }

    /*
     * UI widgets initialization and assignment should be in here
     */
    override fun onBindViewHolder(viewHolder: ViewHolder) {
        // bind is given default_team_logo along with data.logo, in the same way as the rows at the
        // other two levels.
        viewHolder.itemView.findViewById<ImageView>(R.id.league_third_class_item_icon)
            .bind(data.logo, R.mipmap.default_team_logo)
        viewHolder.setText(R.id.league_third_class_item_title, data.name)
    }
}
