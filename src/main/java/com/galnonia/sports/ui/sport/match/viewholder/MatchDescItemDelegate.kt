/*
 * Shows a MatchDescItemData as an icon and a title in a match_outs_desc_item row. The holder
 * caches both views when it is created, and onBindViewHolder copies the item's two fields into
 * them.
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

class MatchDescItemDelegate : BaseItemDelegate<MatchDescItemData, MatchDescItemDelegate.DescItemVH>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): DescItemVH {
        return DescItemVH(context.createView(parent, R.layout.match_outs_desc_item))
    }

    override fun onBindViewHolder(holder: DescItemVH, item: MatchDescItemData) {
        // The icon id is passed as it is, with no fallback image, unlike the logo and avatar binds
        // in the other delegates here.
        holder.icon.bind(item.icon)
        holder.title.text = item.title
    }

    inner class DescItemVH(itemView: View) : BaseViewHolder(itemView) {
        val icon: ImageView = bindView(R.id.match_state_desc_icon)
        val title: TextView = bindView(R.id.match_state_desc_title)
    }
}
