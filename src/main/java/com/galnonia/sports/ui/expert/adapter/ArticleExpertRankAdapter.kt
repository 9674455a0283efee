/*
 * Binds a list of expert summaries into rows showing avatar, name, description and
 * sub-description, one row per list element. Tapping a row calls go with the expert home route and
 * a Bundle that carries that expert's uID under "uid".
 */
package com.galnonia.sports.ui.expert.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnonia.sports.R
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.expert.ExpertSimpleInfo
import com.galnonia.sports.widgets.CircleImageView

/**
 * The list is held as given and is never changed here, so getItemCount and the positions passed to
 * onBindViewHolder always index the same fixed dataList.
 */
class ArticleExpertRankAdapter(private val dataList: List<ExpertSimpleInfo>): RecyclerView.Adapter<ArticleExpertRankAdapter.RankViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        return RankViewHolder(parent.context.createView(parent, R.layout.article_expert_rank_item))
    }

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        val data = dataList[position]
        holder.avatar.bind(data.headFace,R.mipmap.default_expert_avatar)
        holder.nickname.text = data.realName
        holder.desc.text = data.description
        holder.subDesc.text = data.subDesc
        // The click handler captures this row's data. A recycled holder therefore gets a new
        // handler, bound to the uID at its new position, each time it is bound.
        holder.itemView.singleClick(800) {
            go("/expert/home/",Bundle().apply {
                this.putInt("uid", data.uID)
            })
        }
    }

    override fun getItemCount(): Int {
       return dataList.size
    }

    inner class RankViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val avatar: CircleImageView = itemView.findViewById(R.id.expert_simple_item_avatar)
        val nickname: TextView = itemView.findViewById(R.id.expert_simple_item_nickname)
        val desc: TextView = itemView.findViewById(R.id.expert_simple_item_desc)
        val subDesc: TextView = itemView.findViewById(R.id.expert_simple_item_sub_desc)
    }
}
