/*
 * Supplies the static header row above the hot-match results. It is a MultiType delegate for
 * HotMatchHeaderType items: onCreateViewHolder builds the row from the search_hot_match_header
 * layout through createView. onBindViewHolder sets nothing, so the layout alone decides what the
 * row shows.
 */
package com.galnonia.sports.ui.search.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView

class HotMatchHeaderItemDelegate :
    ItemViewDelegate<HotMatchHeaderType, HotMatchHeaderItemDelegate.HotMatchHeaderViewHolder>() {
    inner class HotMatchHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onBindViewHolder(holder: HotMatchHeaderViewHolder, item: HotMatchHeaderType) {
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): HotMatchHeaderViewHolder {
        return HotMatchHeaderViewHolder(context.createView(parent, R.layout.search_hot_match_header))
    }
}
