/*
 * Shows a fixed list of rank filter options as titled rows and passes the tapped option to an
 * optional callback. With no callback, taps do nothing.
 */
package com.galnonia.sports.ui.expert.rank.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ui.expert.rank.ExpertRankFilterData

class ExpertRankFilterAdapter (private val dataList: List<ExpertRankFilterData>,private val itemClickListener: ((ExpertRankFilterData) -> Unit)? = null) :
  RecyclerView.Adapter<ExpertRankFilterAdapter.ExpertRankFilterViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpertRankFilterViewHolder {
    val view =
      parent.context.createView(parent,R.layout.expert_rank_drop_menu_item)
    return ExpertRankFilterViewHolder(view)
  }

  override fun getItemCount() = dataList.size

  override fun onBindViewHolder(holder: ExpertRankFilterViewHolder, position: Int) {
    // Each bind replaces the row's handler, so a recycled row reports the option for its current
    // position.
    holder.rootLayout.singleClick {
      itemClickListener?.invoke(dataList[position])
    }
    holder.title.text = dataList[position].tab.title
  }

  inner class ExpertRankFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both views are looked up once per holder rather than on every bind.
     */
    val rootLayout =
      itemView.findViewById<View>(R.id.expert_rank_dropMenu_item_rootLayout)
    val title = itemView.findViewById<TextView>(R.id.expert_rank_dropMenu_item_title)
  }

}
