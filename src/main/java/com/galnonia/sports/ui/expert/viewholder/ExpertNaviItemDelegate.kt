/*
 * Renders the expert navigation header row, whose item type ExpertNaviType carries no data.
 * Binding shows the more layout and wires four entry views to screen routes. Only the streak entry
 * passes an extra, as filterIndex 1 for the rank route.
 */
package com.galnonia.sports.ui.expert.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.visible

class ExpertNaviItemDelegate : BaseItemDelegate<ExpertNaviType, ExpertNaviItemDelegate.VH>() {
    override fun onBindViewHolder(holder: VH, item: ExpertNaviType) {
        // moreLayout is made visible on every bind, and nothing here hides it.
        holder.moreLayout.visible()
        holder.keepWinLayout.singleClick {
            val extras = Bundle()
            extras.putInt("filterIndex", 1)
            go("/expert/rank/", extras)
        }
        // These three entries open their routes with no extras, unlike the rank entry above.
        holder.recommendLayout.singleClick { go("/expert/recommend/") }
        holder.specialLayout.singleClick { go("/expert/special/") }
        holder.freeLayout.singleClick { go("/expert/free/") }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH {
        return VH(context.createView(parent, R.layout.expert_navi_item))
    }

    /**
     * Holds the five navigation views, each looked up once when the row is inflated.
     */
    inner class VH(itemView: View) : BaseViewHolder(itemView) {
        val moreLayout: View = itemView.findViewById(R.id.expert_navi_item_more_layout)
        val keepWinLayout: View = itemView.findViewById(R.id.expert_navi_item_keep_win_layout)
        val recommendLayout: View = itemView.findViewById(R.id.expert_navi_item_recommend_layout)
        val specialLayout: View = itemView.findViewById(R.id.expert_navi_item_special_layout)
        val freeLayout: View = itemView.findViewById(R.id.expert_navi_item_free_layout)
    }
}
