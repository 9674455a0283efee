/*
 * Shows a plain header row with a single title, which splits a match list into groups.
 * onCreateViewHolder inflates data_match_group_item, and the holder finds its title TextView once.
 * onBindViewHolder copies the item's title into that view each time the row is bound.
 */
package com.galnonia.sports.ui.main.data.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView

class MatchGroupItemDelegate : BaseItemDelegate<MatchGroupItemData, MatchGroupItemDelegate.MatchGroupVH>() {
    override fun onBindViewHolder(holder: MatchGroupVH, item: MatchGroupItemData) {
        holder.title.text = item.title
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): MatchGroupVH {
        return MatchGroupVH(context.createView(parent, R.layout.data_match_group_item))
    }

    inner class MatchGroupVH(itemView: View) : BaseViewHolder(itemView) {
        val title = bindView<TextView>(R.id.data_match_group_item_title)
    }
}
