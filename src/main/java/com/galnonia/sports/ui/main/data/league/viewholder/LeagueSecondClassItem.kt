/*
 * Renders an expandable second-level league row with a logo, a name and an arrow that turns 90
 * degrees when the row is expanded. Its children are built from the row's childData as
 * LeagueThirdClassItem entries with this row as their parent. A click starts globalWork to request
 * the row's third-level class list, then hands the click on to the base class.
 */
package com.galnonia.sports.ui.main.data.league.viewholder

import android.widget.ImageView

import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeItemGroup
import com.galnonia.sports.R
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.sportService
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.resp.sport.LeagueSecondClassResp

class LeagueSecondClassItem : TreeItemGroup<LeagueSecondClassResp.LeagueSecondClassRespItem>() {
    override fun getLayoutId(): Int {
        return R.layout.data_league_second_class_item
    }

    /*
     * UI widgets initialization and assignment should be in here
     */
    override fun onBindViewHolder(viewHolder: ViewHolder) {
        viewHolder.itemView.findViewById<ImageView>(R.id.league_second_class_item_icon)
            .bind(data.logo, R.mipmap.default_team_logo)
        viewHolder.setText(R.id.league_second_class_item_title, data.name)
        viewHolder.getImageView(R.id.league_second_class_item_arrow).apply {
            if (isExpand) animate().rotation(90f)
            else animate().rotation(0f)
        }
    }

    override fun onClick(viewHolder: ViewHolder?) {
        globalWork({
            // A null or negative id stops the work with a toast before any request is made; an id
            // of 0 is still sent.
            if(data.id == null || data.id!! < 0) {
                toast("分类数据错误")
                return@globalWork
            }
            val list = sportService.getFootballLeagueThirdClassList(data.id!!)
            // A null response only shows a toast. A request that throws goes to the second lambda,
            // which toasts the exception's msg.
            if (list.response == null) {
                toast("该分类无赛事")
                return@globalWork
            }

        }, {e-> toast(e.msg)})
        super.onClick(viewHolder)
    }

    override fun initChild(data: LeagueSecondClassResp.LeagueSecondClassRespItem?): MutableList<TreeItem<Any>> {
        return ItemHelperFactory.createItems(data?.childData, LeagueThirdClassItem::class.java, this)
    }
}
