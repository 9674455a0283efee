/*
 * Shows an expert's record for each league as rows. Each row has a title built from HTML and a
 * plain description.
 */
package com.galnonia.sports.ui.expert.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.expert.ExpertRecordResp

class ExpertOverviewAdapter(private val dataList: List<ExpertRecordResp.OverViewRecordListData>): RecyclerView.Adapter<ExpertOverviewAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.expert_home_plan_overview_title)
        val desc: TextView = itemView.findViewById(R.id.expert_home_plan_overview_desc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.context.createView(parent, R.layout.expert_home_plan_overview_single_item))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        // The title is parsed as HTML so that only the win count is coloured #fb511e. For example,
        // leagueName "A", win 5 and lose 2 give "A (5胜 2输)", with "5胜" in that colour and the rest
        // in the view's default colour.
        holder.title.text = HtmlCompat.fromHtml(data.leagueName + " (<font color='#fb511e'>${data.win}胜</font> ${data.lose}输)", HtmlCompat.FROM_HTML_MODE_COMPACT)
        holder.desc.text = data.description
    }

    /**
     * The row count equals the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }

}
