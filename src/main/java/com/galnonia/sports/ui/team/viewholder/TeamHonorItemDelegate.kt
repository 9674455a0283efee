/*
 * Binds one honor row: the honor name, its count with a suffix, and a strip of year tags parsed
 * from a comma-separated string.
 */
package com.galnonia.sports.ui.team.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.lujun.androidtagview.TagContainerLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.sport.HonorData

class TeamHonorItemDelegate :
    BaseItemDelegate<HonorData, TeamHonorItemDelegate.ViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
        ViewHolder(context.createView(parent, R.layout.team_football_honor_item))

    override fun onBindViewHolder(holder: ViewHolder, item: HonorData) {
        holder.title.text = item.honorName
        holder.count.text = String.format("%d次", item.count)
        // Clearing first matters because rows are recycled; without it, years from a previously
        // bound honor would stay alongside the new ones.
        holder.honorList.removeAllTags()
        // Spaces are removed before splitting, so "2019, 2020" yields the tags 2019 and 2020; a
        // null years string adds no tags.
        item.years?.replace(" ", "")?.split(",")?.forEach {
            holder.honorList.addTag(it)
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val title: TextView = bindView(R.id.football_team_honor_title)
        val count: TextView = bindView(R.id.football_team_honor_count)
        val honorList: TagContainerLayout = bindView(R.id.football_team_honorList)
    }
}
