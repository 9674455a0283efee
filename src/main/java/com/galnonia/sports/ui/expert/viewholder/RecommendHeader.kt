/*
 * Renders a header row in a multitype list that shows a recommended-item count. Each holder
 * inflates its layout once, and each bind writes the item's count into the label.
 */
package com.galnonia.sports.ui.expert.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView

class RecommendHeader : ItemViewDelegate<RecommendHeaderType, RecommendHeader.HeaderViewHolder>() {

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so binding does not search the view tree again.
         */
        val count: TextView = itemView.findViewById(R.id.expert_home_plan_recommend_count)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder(context.createView(parent, R.layout.expert_home_plan_recommend_header))
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, item: RecommendHeaderType) {
        // For example, a count of 5 gives "(共5篇)" and the default count of 0 gives "(共0篇)".
        holder.count.text = "(共%d篇)".format(item.count)
    }

}
