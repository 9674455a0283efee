/*
 * Renders one player honor as a styled title and a row of year tags. The title is the honor name
 * followed by its count in the primary color, and the comma-separated years string becomes one tag
 * per year.
 */
package com.galnonia.sports.ui.player.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import co.lujun.androidtagview.TagContainerLayout
import com.blankj.utilcode.util.ColorUtils
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.repo.remote.resp.sport.HonorData

class PlayerHonorItemDelegate : BaseItemDelegate<HonorData, PlayerHonorItemDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: HonorData) {
        // The count is placed inside a font tag whose color comes from colorPrimary; a null count
        // is shown as 0.
        holder.title.text =
            HtmlCompat.fromHtml(item.honorName +
                    "<font color='" + ColorUtils.int2ArgbString(getColour(R.color.colorPrimary)) + "'>" +
                    (item.count ?: 0) + '次'
                , HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Tags are cleared first so a holder that is bound again does not keep the years of a
        // previous honor.
        holder.honorList.removeAllTags()
        // Spaces are stripped before the split, so "2019, 2020" gives the tags 2019 and 2020; null
        // years adds no tags, while an empty string adds one empty tag.
        item.years?.replace(" ", "")
            ?.split(",")
            .also {
                it?.forEach { year ->
                    holder.honorList.addTag(year)
                }
            }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(context.createView(parent, R.layout.player_honor_item))
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val title = bindView<TextView>(R.id.player_honor_item_title)
        val honorList = bindView<TagContainerLayout>(R.id.player_honor_item_honorList)
    }
}
