/*
 * Binds a HomeSportScoreDataList to a card that holds one horizontally scrolling list. The layout
 * manager and spacing decoration are set up only on a holder's first bind, detected by its list
 * having no adapter yet. A new ArticleSportEventAdapter is built from the item on every bind,
 * replacing the one left by the holder's previous item.
 */
package com.galnonia.sports.ui.article.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.article.HomeSportScoreDataList
import com.galnonia.sports.ui.article.adapter.ArticleSportEventAdapter
import com.galnonia.sports.widgets.SpaceItemDecoration

class SportEventItemDelegate :
    ItemViewDelegate<HomeSportScoreDataList, SportEventItemDelegate.MatchViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): MatchViewHolder {
        return MatchViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.article_type_sport_event, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MatchViewHolder, item: HomeSportScoreDataList) {
        // A null adapter marks a freshly created holder. Without this check, each rebind would add
        // another SpaceItemDecoration, and the gaps would grow by 10.dp each time.
        if (holder.eventListView.adapter == null) {
            holder.eventListView.apply {
                layoutManager =
                    LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(SpaceItemDecoration(10.dp))
            }
        }
        holder.eventListView.apply {
            adapter = ArticleSportEventAdapter(item)
        }
    }

    inner class MatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val eventListView: RecyclerView =
            itemView.findViewById(R.id.article_item_sportEvent_list)
    }
}
